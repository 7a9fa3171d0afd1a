package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in of the Bukkit API (stubs/): static access to the one stand-in Server. */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/** The online player of that name, any case, or null. */
	public static Player getPlayer(String name) {
		return server.online.get(name.toLowerCase());
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		return p != null ? p : new OfflinePlayer(name);
	}

	public static Player[] getOnlinePlayers() {
		return server.online.values().toArray(new Player[0]);
	}

	public static void broadcastMessage(String message) {
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		server.console.sendMessage(message);
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		return server.dispatchCommand(sender, line);
	}
}
