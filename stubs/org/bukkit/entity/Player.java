package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** Stand-in of the Bukkit API (stubs/): an online player; what he is sent is printed with his name. */
public class Player extends OfflinePlayer implements CommandSender {

	/** Set by the stand-in server's op line: every permission, else none. */
	public boolean op;

	public Player(String name) {
		super(name);
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().remove(this);
		System.out.println(getName() + " kicked: " + message);
	}
}
