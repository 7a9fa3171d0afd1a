package org.bukkit.event;

/** Stand-in of the Bukkit API (stubs/): an event a listener may cancel. */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancelled);
}
