// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

	public PlayerJoinEvent(Player player) {
		super(player);
	}
}
