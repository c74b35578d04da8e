// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent {

	private final Player player;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
