// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location location) {
		this.location = location;
		System.out.println(getName() + " teleported to " + location);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
