package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/): the console, which holds every permission. */
public class ConsoleCommandSender implements CommandSender {

	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		System.out.println("[CONSOLE] " + message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
