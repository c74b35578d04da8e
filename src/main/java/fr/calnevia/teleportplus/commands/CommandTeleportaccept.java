package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /tpaccept <requester>, carrying out the request stored under that requester's name in
 * demandes.yml.
 */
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
	            if (args.length >= 1) {
	            	File demandesfile = null;
	        		YamlConfiguration demandesconf;
	            	demandesfile = new File(main.getDataFolder() + "/demandes.yml");
	            	demandesconf = YamlConfiguration.loadConfiguration(demandesfile);
	            	
	                Player plyto = Bukkit.getPlayer(args[0]);
	                
	                if (demandesconf.getString("players." + args[0] + ".player") != null) {
	                	
	                	// Only the player named in the request may accept it. Anyone else gets no
	                	// reply.
	                	if (demandesconf.getString("players." + args[0] + ".player").equalsIgnoreCase(player.getName())) {
	                
	                		try {
	                			// Checked before "tpme". "tpme" does not contain "tpa", so a tpme
	                			// request never takes this branch.
	                			if (demandesconf.getString("players." + args[0] + ".type").contains("tpa")) {
	                			
	                				Location loc = player.getLocation();
	                				// Only the world, x, y and z are copied; yaw and pitch become 0.
	                				plyto.teleport(new Location (loc.getWorld(), loc.getX(),loc.getY(), loc.getZ()));
	                				
	                				plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.doneexecutor").replace("$player", player.getName()).replace("&", "§"));
	                				player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleporta.donereceiver").replace("$player", plyto.getName()).replace("&", "§"));
	                			}
	                			else if (demandesconf.getString("players." + args[0] + ".type").contains("tpme")) {
	                				
	                				Location loc = plyto.getLocation();
	                				// tpme request: the accepting player goes to the requester.
	                				player.teleport(new Location (loc.getWorld(), loc.getX(),loc.getY(), loc.getZ()));
	                				
	                				plyto.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.doneexecutor").replace("$player", player.getName()).replace("&", "§"));
	                				player.sendMessage(main.getConfig().getString("utils.prefix").replace("&", "§") + main.getConfig().getString("messages.teleportme.donereceiver").replace("$player", plyto.getName()).replace("&", "§"));
	                			}
	                			else {
	                				player.sendMessage("There was an error, please try again later");
	                			}
	                			
	                			// The request is removed after any type, including an unknown one.
	                			// It is not removed if an exception skips this step.
	                			demandesconf.set("players." + args[0], null );
	                			try {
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
			// Console senders get no reply.
			return true;
			

		}

}
