/*
 * Sends a tpme request from the sender to every other online player, stored as one entry
 * players.<sender> whose player field lists all target names; accept and deny each take one name
 * off that list. Each target is messaged inside the loop, and the sender then gets the joined
 * names.
 */
package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandTeleportmeall implements CommandExecutor{

	private TeleportPlus main;

	public CommandTeleportmeall(TeleportPlus teleportPlus) {
		main = teleportPlus;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			// Each name is appended with a leading comma and space, so two targets give ", Alex,
			// Sam".
			String players = "";
			Player player = (Player) sender;
			List<String> targets = new ArrayList<>();
			for (Player p : main.getServer().getOnlinePlayers()) {
				// Identity comparison skips the sender's own Player object.
				if (p != player) {
					File demandesfile;
					YamlConfiguration demandesconf;
					demandesfile = new File(main.getDataFolder() + "/demandes.yml");
					demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
					// saving once creates the file if it does not exist yet
					try {
						demandesconf.save(demandesfile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// Every request in the loop is written under the same sender key,
					// players.<sender>, whose player list holds every target so far.
					targets.add(p.getName());
					// The whole list so far is rewritten on each pass, so after the loop the file
					// holds every target.
					demandesconf.set("players." + player.getName() + ".player", targets);
					demandesconf.set("players." + player.getName() + ".type", "tpme");
					players += ", "+p.getName();
					try {
						demandesconf.save(demandesfile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					p.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportmeall.receiver").replace("$player", player.getName()).replace("&", "§"));
				}
			}
			System.out.println(players);
			// players still refers to the "" literal only when nothing was appended, because
			// concatenation makes a new string, so this reference test means at least one target
			// was found.
			if (players != ""){
				player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportmeall.executor").replace("$players", players).replace("&", "§"));
			}
		} else Bukkit.getConsoleSender().sendMessage(main.getConfig().getString("messages.teleportmeall.playeronly"));

		return true;
	}

}
