/*
 * Handles the reload command by rereading the plugin configuration from disk and sending the
 * sender, player or console, the text under messages.reload.done.
 */
package fr.calnevia.teleportplus.commands;

import fr.calnevia.teleportplus.TeleportPlus;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandReloadconfig implements CommandExecutor{

	
	private TeleportPlus main;
	
	public CommandReloadconfig(TeleportPlus teleportPlus)
	{
		main = teleportPlus;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
			// Reloading comes first so the reply is read from the new config; unlike the other
			// commands, no prefix is added and & codes are not converted.
			main.reloadConfig();
			if (sender instanceof Player) {
	            Player player = (Player) sender;
	            player.sendMessage(main.getConfig().getString("messages.reload.done"));
	        } else Bukkit.getConsoleSender().sendMessage(main.getConfig().getString("messages.reload.done"));
		return true;
	}

}
