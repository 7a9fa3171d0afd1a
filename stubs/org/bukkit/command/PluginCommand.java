package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in of the Bukkit API (stubs/): a plugin.yml command; without an executor the plug-in's own onCommand runs it. */
public class PluginCommand extends Command {

	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin plugin) {
		super(name);
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return (executor != null ? executor : plugin).onCommand(sender, this, label, args);
	}
}
