package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/). */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
