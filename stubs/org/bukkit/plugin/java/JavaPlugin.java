// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

import com.google.common.io.Resources;

public abstract class JavaPlugin {

	// Handed to the constructor by load, as a server's plug-in class loader does.
	private static PluginDescriptionFile loading;
	private static File loadingFolder;

	private final PluginDescriptionFile description = loading;
	private final File dataFolder = loadingFolder;
	private final Map<String, Command> commands = new HashMap<>();
	private YamlConfiguration config;

	protected JavaPlugin() {
		for (String name : description.getCommands()) {
			commands.put(name, new Command());
		}
	}

	/** Reads plugin.yml from the classpath and constructs its main class, with its data folder in pluginsFolder. */
	public static JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException {
		loading = new PluginDescriptionFile(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		loadingFolder = new File(pluginsFolder, loading.getName());
		return (JavaPlugin) Class.forName(loading.getMain()).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Loaded on first use. */
	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads the data folder's config.yml; what it lacks comes from the bundled config.yml. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		YamlConfiguration bundled = new YamlConfiguration();
		try {
			bundled.loadFromString(Resources.toString(getClass().getResource("/config.yml"), StandardCharsets.UTF_8));
		} catch (IOException | InvalidConfigurationException e) {
			throw new IllegalStateException("Cannot read the bundled config.yml", e);
		}
		config.setDefaults(bundled);
	}

	/** Writes the bundled config.yml into the data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(bundled, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException("Cannot write " + file, e);
			}
		}
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A command declared in plugin.yml, or null. */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}
}
