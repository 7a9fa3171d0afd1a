package org.bukkit.event;

/** Stand-in of the Bukkit API (stubs/). */
public interface Listener {
}
