/*
 * Accepts a pending request from the requester named in the first argument. Requests are read from
 * demandes.yml in the data folder, where the request commands keep one entry per requester under
 * players.<requester>, with a player field (a name, or a list for /tpmeall) and a type. A tpa
 * entry brings the requester to the accepting player; a tpme entry sends the accepting player to
 * the requester. Afterwards the accepting player is taken off the entry, or the entry is cleared,
 * and the file is saved.
 */
package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandTeleportaccept  implements CommandExecutor {

		
		private TeleportPlus main;
		
		public CommandTeleportaccept(TeleportPlus teleportPlus)
		{
			main = teleportPlus;
		}

		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			if (sender instanceof Player) {
	            Player player = (Player) sender;
	            // Without an argument the sender gets the usage message; a non-player sender gets
	            // no reply at all.
	            if (args.length >= 1) {
	            	File demandesfile = null;
	        		YamlConfiguration demandesconf;
	            	demandesfile = new File(main.getDataFolder() + "/demandes.yml");
	            	// A missing file loads as an empty configuration, which leads to the
	            	// no-requests message below.
	            	demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
	            	
	                Player plyto = Bukkit.getPlayer(args[0]);
	                // An online requester's request is found under their own name, whatever the case
	                // it was typed in.
	                if (plyto != null) args[0] = plyto.getName();
	                
	                // getString also returns non-null for a list value (its text form), so this
	                // passes for single-name and /tpmeall entries alike.
	                if (demandesconf.getString("players." + args[0] + ".player") != null) {
	                	
	                	// Only a player named in the request (or in the list of a /tpmeall request)
	                	// may accept it. Anyone else gets no reply.
	                	if (demandesconf.getStringList("players." + args[0] + ".player").contains(player.getName()) || demandesconf.getString("players." + args[0] + ".player").equalsIgnoreCase(player.getName())) {
	                
	                		// If the requester is offline plyto is null, and a missing type makes
	                		// contains throw as well; either NullPointerException lands in the
	                		// catch below, which reports the requester as offline.
	                		try {
	                			// tpa is checked first; the tpme type string does not contain tpa,
	                			// so the two branches never overlap.
	                			if (demandesconf.getString("players." + args[0] + ".type").contains("tpa")) {
	                			
	                				Location loc = player.getLocation();
	                				// Only the world, x, y and z are copied; yaw and pitch become 0.
	                				plyto.teleport(new Location (loc.getWorld(), loc.getX(),loc.getY(), loc.getZ()));
	                				
	                				plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.doneexecutor").replace("$player", player.getName()).replace("&", "§"));
	                				player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.donereceiver").replace("$player", plyto.getName()).replace("&", "§"));
	                			}
	                			else if (demandesconf.getString("players." + args[0] + ".type").contains("tpme")) {
	                				
	                				// For tpme the accepting player is the one moved, to the
	                				// requester's position.
	                				Location loc = plyto.getLocation();
	                				player.teleport(new Location (loc.getWorld(), loc.getX(),loc.getY(), loc.getZ()));
	                				
	                				plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.doneexecutor").replace("$player", player.getName()).replace("&", "§"));
	                				player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.donereceiver").replace("$player", plyto.getName()).replace("&", "§"));
	                			}
	                			else {
	                				player.sendMessage("There was an error, please try again later");
	                			}
	                			
	                			// The request is removed after any type, including an unknown one; a
	                			// /tpmeall request only loses the accepting player while others remain.
	                			// It is not removed if an exception skips this step.
	                			List<String> targets = demandesconf.getStringList("players." + args[0] + ".player");
	                			// For a single-name entry getStringList is empty, so remove
	                			// returns false and the whole entry is cleared. Example: list
	                			// [Alex, Sam], Sam accepts, remove leaves [Alex], which is written
	                			// back; when Alex then accepts the list is empty and the entry is
	                			// cleared.
	                			if (targets.remove(player.getName()) && !targets.isEmpty()) demandesconf.set("players." + args[0] + ".player", targets);
	                			else demandesconf.set("players." + args[0], null );
	                			try {
	    	    					// A write failure is only printed; the change then exists only
	    	    					// in this local copy.
	    	    					demandesconf.save(demandesfile);
	    	    				} catch (IOException e1) {
	    	    					e1.printStackTrace();
	    	    				}
	                		} catch (NullPointerException e) {
			                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportaccept.playeroffline").replace("$player", args[0]).replace("&", "§"));
			                }
	                		
	                	}
	                }
	                else {
		                    player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportaccept.nedemands").replace("&", "§"));
		                }
	                	
	            }else {
	                player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportaccept.usage").replace("&", "§"));
	            }
	        } 
			// Returning true keeps Bukkit from echoing the command's usage text from the
			// descriptor.
			return true;
			

		}

}
