// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/** The online player of that name, ignoring case, or null. */
	public static Player getPlayer(String name) {
		return server.players.get(Server.key(name));
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}
}
