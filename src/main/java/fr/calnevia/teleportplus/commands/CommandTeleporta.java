package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /tpa <player>: the sender asks to be teleported to the named player.
 */
public class CommandTeleporta  implements CommandExecutor {

		
		private TeleportPlus main;
		
		public CommandTeleporta(TeleportPlus teleportPlus)
		{
			main = teleportPlus;
		}

		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			if (sender instanceof Player) {
	            Player player = (Player) sender;
	            if (args.length >= 1) {
	            	File demandesfile = null;
	        		YamlConfiguration demandesconf;
	            	// demandes.yml stores at most one pending request per requester, under
	            	// players.<requester>, with the target name and the request type.
	            	demandesfile = new File(main.getDataFolder() + "/demandes.yml");
	            	demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
	            	// saving once creates the file if it does not exist yet
	            	try {
						demandesconf.save(demandesfile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                try {
	                    Player plyto = Bukkit.getPlayer(args[0]);
	                    // The target is stored under the online player's own name, which
	                    // CommandTeleportaccept and CommandTeleportdeny compare to the accepting
	                    // player's name ignoring case. Bukkit.getPlayer returns null for an offline
	                    // name, so plyto.getName() throws the NullPointerException caught below
	                    // before anything is stored.
	                    demandesconf.set("players." + player.getName() + ".player", plyto.getName());
	                    // The type "tpa" makes CommandTeleportaccept move the requester to the
	                    // accepting player.
	                    demandesconf.set("players." + player.getName() + ".type", "tpa");
	                    try {
							demandesconf.save(demandesfile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
	                    
	                    // "&" is turned into "§" so colour codes in the config take effect.
	                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.executor").replace("$player", plyto.getName()).replace("&", "§"));
	                    plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.receiver").replace("$player", player.getName()).replace("&", "§"));
	                    
	                } catch (NullPointerException e) {
	                    player.sendMessage(main.getConfig().getString("messages.teleporta.playeroffline").replace("$player", args[0]).replace("&", "§"));
	                }
	            } else {
	                player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.errormsg").replace("&", "§"));
	            }
	        } else Bukkit.getConsoleSender().sendMessage(main.getConfig().getString("messages.teleporta.playeronly"));
			return true;
			

		}

}
