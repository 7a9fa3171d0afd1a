package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/). */
public class Command {

	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
