/*
 * Refuses a pending request from the requester named in the first argument, using the same
 * demandes.yml layout and lookup as the accept command: the denying player must be the stored
 * target or in the stored list. It takes that player off the entry, or clears the entry when
 * nothing remains, saves the file, then tells the requester and the denier.
 */
package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandTeleportdeny  implements CommandExecutor {

		
		private TeleportPlus main;
		
		public CommandTeleportdeny(TeleportPlus teleportPlus)
		{
			main = teleportPlus;
		}

		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			if (sender instanceof Player) {
	            Player player = (Player) sender;
	            // Without an argument the usage message is sent; non-player senders get no reply.
	            if (args.length >= 1) {
	            	File demandesfile = null;
	        		YamlConfiguration demandesconf;
	            	demandesfile = new File(main.getDataFolder() + "/demandes.yml");
	            	demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
	            	
	                Player plyto = Bukkit.getPlayer(args[0]);
	                // An online requester's request is found under their own name, whatever the case
	                // it was typed in.
	                if (plyto != null) args[0] = plyto.getName();
	                
	                // getString gives the text form of a list too, so single-name and /tpmeall
	                // entries both pass; a missing file loads empty and leads to the nodemands
	                // message.
	                if (demandesconf.getString("players." + args[0] + ".player") != null) {
	                	
	                	// Only a player named in the request (or in the list of a /tpmeall request)
	                	// may deny it. Anyone else gets no reply.
	                	if (demandesconf.getStringList("players." + args[0] + ".player").contains(player.getName()) || demandesconf.getString("players." + args[0] + ".player").equalsIgnoreCase(player.getName())) {
	                
	                		try {
	                			
	                			
	                			// Removed and saved before messaging, so the request is gone even
	                			// if the requester is offline. A /tpmeall request only loses the
	                			// denying player while others remain.
	                			List<String> targets = demandesconf.getStringList("players." + args[0] + ".player");
	                			// Example: list [Alex, Sam] denied by Alex leaves [Sam], which is
	                			// written back; a single-name entry yields an empty list from
	                			// getStringList, remove returns false, and the entry is cleared.
	                			if (targets.remove(player.getName()) && !targets.isEmpty()) demandesconf.set("players." + args[0] + ".player", targets);
	                			else demandesconf.set("players." + args[0], null );
	                			try {
	    	    					demandesconf.save(demandesfile);
	    	    				} catch (IOException e1) {
	    	    					e1.printStackTrace();
	    	    				}
	                			// plyto is null when the requester is offline, so this throws and
	                			// the catch sends playeroffline to the denier in place of the
	                			// executor message, after the file is already saved.
	                			plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportdeny.sender").replace("$player", player.getName()).replace("&", "§"));
	                			// Reached only with an online requester, so args[0] here is their
	                			// exact name.
	                			player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportdeny.executor").replace("$player", args[0]).replace("&", "§"));
	                		} catch (NullPointerException e) {
			                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportdeny.playeroffline").replace("$player", args[0]).replace("&", "§"));
			                }
	                		
	                	}
	                }
	                else {
		                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportdeny.nodemands").replace("&", "§"));
		                }
	                	
	            }else {
	                player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportdeny.usage").replace("&", "§"));
	            }
	        } 
			return true;
			

		}

}
