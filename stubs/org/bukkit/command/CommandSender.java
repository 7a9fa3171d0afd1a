package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/). */
public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
