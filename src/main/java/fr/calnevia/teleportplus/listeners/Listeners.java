/*
 * Tells operators about a newer plugin version on join and clears a player's pending entry on
 * quit. On join, a fresh UpdateChecker hands the published version to a callback, which compares
 * it part by part with the running version. Operators get chat lines and other joins log to the
 * console. On quit, the player's key under "players" is removed from demandes.yml in the data
 * folder.
 */
package fr.calnevia.teleportplus.listeners;

import fr.calnevia.teleportplus.TeleportPlus;
import fr.calnevia.teleportplus.UpdateChecker;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {
	private TeleportPlus main;
	
	
	public Listeners(TeleportPlus teleportPlus) {
		main = teleportPlus;
	}


	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        UpdateChecker checker = new UpdateChecker(this.main, 94013);
        
        checker.getVersion(version -> {
        	// Versions compare part by part as integers, so 1.10 is newer than 1.9; any non-digit
        	// part makes parseInt throw inside the callback.
        	String[] verplug = main.getDescription().getVersion().split("\\.");
        	String[] verspg = version.split("\\.");
        	int part = 0;
        	while (part < verplug.length && part < verspg.length && Integer.parseInt(verplug[part]) == Integer.parseInt(verspg[part])) part++;
        	// Example: running 1.2 against 1.10 stops at part 1, and 2 < 10 makes it older;
        	// running 1.2 against 1.2.1 runs out of local parts first, so it is older; 1.2.1
        	// against 1.2 is not.
        	boolean older = part < verspg.length && (part == verplug.length || Integer.parseInt(verplug[part]) < Integer.parseInt(verspg[part]));
            // A notice goes out only when the strings differ and the running version is older.
            if (!this.main.getDescription().getVersion().equalsIgnoreCase(version) && older) {
                // Each non-operator join logs the same line again for as long as the plugin is
                // outdated.
                if(player.isOp()) {
                	player.sendMessage("§f§l[§4§lTeleport+§f§l] §rThere is a new version of the plugin available! (https://www.spigotmc.org/resources/teleport-1-8.93517/ )");
                    player.sendMessage("(" + this.main.getDescription().getVersion() + " §b->§r " + version + ")");
                }else {
                	main.getLogger().info("[Teleport+] There is a new version of the plugin available!");
                }
            }
        });
    }
	
	
	
	
	@EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
		File demandes = new File(main.getDataFolder() + "/demandes.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(demandes);
        // Only a player with an entry causes the file to be rewritten.
        if((config.getString("players."+e.getPlayer().getName())) != null) {
        	config.set("players."+e.getPlayer().getName(), null);
	        try {
				config.save(demandes);
			} catch (IOException e1) {
				// On a failed save the entry stays on disk, and nothing is retried.
				e1.printStackTrace();
			}
        }
    }
}
