package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of a Minecraft server (stubs/), not a real one: it loads the plug-in that plugin.yml
 * names, with its data folder in plugins/NAME/ of the server folder, and takes console lines:
 * join NAME, quit NAME, chat NAME TEXT, op NAME, as NAME COMMAND ARGS..., stop, or a command run
 * as the console. Everything a player or the console receives is printed with its name.
 */
public class Server {

	final Map<String, Player> online = new LinkedHashMap<>();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private JavaPlugin plugin;
	private Map<String, Map<String, String>> commands;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File(args[0]));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.run(line)) {
					return;
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Creates the class that plugin.yml names and enables it. */
	public void start() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		commands = (Map<String, Map<String, String>>) description.get("commands");
		plugin.init(new File(folder, "plugins/" + description.get("name")), commands.keySet());
		plugin.setEnabled(true);
	}

	/** Runs one console line; false once the server stops. */
	public boolean run(String line) {
		String[] words = line.trim().split(" +", 3);
		Player player = words.length > 1 ? online.get(words[1].toLowerCase()) : null;
		switch (words[0]) {
		case "join":
			Player joining = new Player(words[1]);
			PlayerLoginEvent login = new PlayerLoginEvent(joining);
			pluginManager.callEvent(login);
			if (login.getResult() == PlayerLoginEvent.Result.ALLOWED) {
				online.put(words[1].toLowerCase(), joining);
				System.out.println(words[1] + " joined");
			} else {
				System.out.println(words[1] + " refused: " + login.getKickMessage());
			}
			break;
		case "quit":
			remove(player);
			System.out.println(words[1] + " left");
			break;
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player);
			pluginManager.callEvent(chat);
			if (!chat.isCancelled()) {
				Bukkit.broadcastMessage("<" + player.getName() + "> " + words[2]);
			}
			break;
		case "op":
			player.op = true;
			break;
		case "as":
			dispatchCommand(player, words[2]);
			break;
		case "stop":
			plugin.getPluginLoader().disablePlugin(plugin);
			return false;
		default:
			dispatchCommand(console, line);
		}
		return true;
	}

	public void remove(Player player) {
		online.values().remove(player);
	}

	/** Runs a command of the enabled plug-in, the label being the word typed; false sends its plugin.yml usage. */
	boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = plugin.isEnabled() ? plugin.getCommand(words[0]) : null;
		if (command == null) {
			console.sendMessage("Unknown command: " + line);
			return false;
		}
		if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(commands.get(command.getName()).get("usage"));
			return false;
		}
		return true;
	}
}
