// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the server calls with events. */
public interface Listener {
}
