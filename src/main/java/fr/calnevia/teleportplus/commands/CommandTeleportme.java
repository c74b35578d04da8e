/*
 * Records a request that the named online player come to the sender: it writes the target's name
 * and type tpme under players.<sender> in demandes.yml, then messages the target and the sender.
 * When the target later accepts, the accept command moves the target to the sender's position.
 */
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

public class CommandTeleportme  implements CommandExecutor {

		
		private TeleportPlus main;
		
		public CommandTeleportme(TeleportPlus teleportPlus)
		{
			main = teleportPlus;
		}

		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			// Console and other non-player senders get the playeronly text without prefix or &
			// conversion.
			if (sender instanceof Player) {
	            Player player = (Player) sender;
	            // With no argument the sender gets errormsg; arguments after the first are
	            // ignored.
	            if (args.length >= 1) {
	            	File demandesfile = null;
	        		YamlConfiguration demandesconf;
	            	demandesfile = new File(main.getDataFolder() + "/demandes.yml");
	            	// The file is reloaded on each call, so entries written by the other commands
	            	// are kept when it is saved again.
	            	demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
	            	// saving once creates the file if it does not exist yet
	            	try {
						demandesconf.save(demandesfile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                try {
	                    Player plyto = Bukkit.getPlayer(args[0]);
	                    // Overwrites any earlier request from this sender, since there is one
	                    // entry per requester. The target is stored under the online player's own
	                    // name; an offline target gives a null plyto, and the NullPointerException
	                    // is caught below before anything is stored.
	                    demandesconf.set("players." + player.getName() + ".player", plyto.getName());
	                    // The accept command matches this type with contains("tpme") and moves the
	                    // accepting player.
	                    demandesconf.set("players." + player.getName() + ".type", "tpme");
	                    try {
							demandesconf.save(demandesfile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
	                    
	                    // Both messages are sent only after the request is saved.
	                    plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.receiver").replace("$player", player.getName()).replace("&", "§"));
	                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.executor").replace("$player", plyto.getName()).replace("&", "§"));
	                    
	                } catch (NullPointerException e) {
	                    // Unlike the other replies here, this one has no prefix.
	                    player.sendMessage(main.getConfig().getString("messages.teleportme.playeroffline").replace("$player", args[0]).replace("&", "§"));
	                }
	            } else {
	                player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.errormsg").replace("&", "§"));
	            }
	        } else Bukkit.getConsoleSender().sendMessage(main.getConfig().getString("messages.teleportme.playeronly"));
			// Always true, so Bukkit never shows the descriptor's usage text.
			return true;
			

		}

}
