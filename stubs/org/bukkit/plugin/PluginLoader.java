package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in of the Bukkit API (stubs/). */
public class PluginLoader {

	/** Runs onDisable; the plug-in then gets no more commands or events. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}
}
