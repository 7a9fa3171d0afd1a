package org.bukkit;

/** Stand-in of the Bukkit API (stubs/): a player known by name only. */
public class OfflinePlayer {

	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
