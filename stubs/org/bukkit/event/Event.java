package org.bukkit.event;

/** Stand-in of the Bukkit API (stubs/). */
public abstract class Event {

	public abstract HandlerList getHandlers();
}
