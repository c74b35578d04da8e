// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
// It also does the host's part: main loads the plug-in from plugin.yml and enables it, then reads
// players' joins, commands and quits from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	final CommandSender console = new CommandSender("console");
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Set<String> operators = new HashSet<>();
	private final World world = new World("world");
	private final JavaPlugin plugin;

	/** Loads and enables the plug-in, with its data folder under folder/plugins. */
	public Server(File folder) throws ReflectiveOperationException {
		Bukkit.server = this;
		plugin = JavaPlugin.load(new File(folder, "plugins"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	static String key(String name) {
		return name.toLowerCase(Locale.ROOT);
	}

	/** The online players, in the order they joined. */
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Carries out one line: join NAME [X Y Z [WORLD]], op NAME, quit NAME, or NAME /COMMAND ARGS... */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2) {
			if (!words[0].isEmpty()) {
				System.out.println("Unknown line: " + line);
			}
		} else if (words[0].equals("join")) {
			Location at = words.length >= 5 ? new Location(words.length >= 6 ? new World(words[5]) : world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Location(world, 0, 64, 0);
			Player player = new Player(words[1], at);
			player.setOp(operators.contains(key(words[1])));
			players.put(key(words[1]), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op")) {
			operators.add(key(words[1]));
			Player player = Bukkit.getPlayer(words[1]);
			if (player != null) {
				player.setOp(true);
			}
		} else if (words[0].equals("quit")) {
			Player player = Bukkit.getPlayer(words[1]);
			if (player == null) {
				System.out.println(words[1] + " is not online");
			} else {
				pluginManager.callEvent(new PlayerQuitEvent(player));
				players.remove(key(words[1]));
			}
		} else {
			CommandSender sender = words[0].equals("console") ? console : Bukkit.getPlayer(words[0]);
			Command command = words[1].startsWith("/") ? plugin.getCommand(key(words[1].substring(1))) : null;
			if (sender == null) {
				System.out.println(words[0] + " is not online");
			} else if (command == null) {
				System.out.println("Unknown command: " + words[1]);
			} else {
				command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	/** Waits for the plug-in's async tasks, then disables it. */
	public void stop() throws InterruptedException {
		scheduler.waitForTasks();
		plugin.onDisable();
	}
}
