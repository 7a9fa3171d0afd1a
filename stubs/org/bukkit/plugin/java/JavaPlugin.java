package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;

/** Stand-in of the Bukkit API (stubs/): a plug-in's data folder, config.yml, plugin.yml commands and enabled state. */
public abstract class JavaPlugin implements CommandExecutor {

	private final PluginLoader loader = new PluginLoader();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private File dataFolder;
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the stand-in server before the plug-in is enabled. */
	public void init(File dataFolder, Collection<String> commandNames) {
		this.dataFolder = dataFolder;
		for (String name : commandNames) {
			commands.put(name.toLowerCase(), new PluginCommand(name, this));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Runs onEnable or onDisable when the state changes. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** Copies the jar's config.yml to the data folder when it is not there yet. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The plugin.yml command of that name, any case, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginLoader getPluginLoader() {
		return loader;
	}
}
