/*
 * Plugin entry point: on enable it makes sure config.yml exists in the data folder, parses it into
 * its own YAML object, binds six command names to executors that each keep a reference back to
 * this plugin, and registers one event listener. The executors read their messages through
 * getConfig() on this plugin and keep pending requests in demandes.yml in the same data folder.
 */
package fr.calnevia.teleportplus;

import com.google.common.io.Files;

import fr.calnevia.teleportplus.commands.CommandReloadconfig;
import fr.calnevia.teleportplus.commands.CommandTeleporta;
import fr.calnevia.teleportplus.commands.CommandTeleportaccept;
import fr.calnevia.teleportplus.commands.CommandTeleportdeny;
import fr.calnevia.teleportplus.commands.CommandTeleportme;
import fr.calnevia.teleportplus.commands.CommandTeleportmeall;
import fr.calnevia.teleportplus.listeners.Listeners;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class TeleportPlus extends JavaPlugin implements Listener {

	/**
	 * Set at construction from getConfig() and replaced by customConfigLoad when the plugin is
	 * enabled.
	 */
	YamlConfiguration config = (YamlConfiguration) this.getConfig();

	private void customConfigLoad() {
		// The new object is assigned before the read, so a missing or malformed file leaves config
		// empty rather than holding earlier values; the error is only printed.
		config = new YamlConfiguration();
		File customConfigFile = new File(this.getDataFolder() + File.separator + "config.yml");
		try {
			this.config.loadFromString(Files.toString(customConfigFile, Charset.forName("UTF-8")));
			
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
		// Must come first: it writes the bundled config.yml only when none exists, so the read
		// below finds a file on first start.
		this.saveDefaultConfig();
		this.customConfigLoad();

		// getCommand returns null for a name not declared in the plugin's descriptor, so each of
		// these six names must be declared there.
		getCommand("tpa").setExecutor(new CommandTeleporta(this));
		getCommand("tpme").setExecutor(new CommandTeleportme(this));
		getCommand("reloadconfig").setExecutor(new CommandReloadconfig(this));
		getCommand("tpmeall").setExecutor(new CommandTeleportmeall(this));
		getCommand("tpaccept").setExecutor(new CommandTeleportaccept(this));
		getCommand("tpdeny").setExecutor(new CommandTeleportdeny(this));

		getServer().getPluginManager().registerEvents(new Listeners(this), this);

		System.out.println("[Teleport+] Plugin version: " + getDescription().getVersion());
		System.out.println(" _____    _                       _" + "         ");
		System.out.println("|_   _|  | |                     | |    _   ");
		System.out.println("  | | ___| | ___ _ __   ___  _ __| |_ _| |_ ");
		System.out.println("  | |/ _ \\ |/ _ \\ '_ \\ / _ \\| '__| __|_   _|");
		System.out.println("  | |  __/ |  __/ |_) | (_) | |  | |_  |_|  ");
		System.out.println("  \\_/\\___|_|\\___| .__/ \\___/|_|   \\__|      ");
		System.out.println("                | |                         ");
		System.out.println("                |_|              ");

	}

	public void onDisable() {

		System.out.println("[Teleport+] Plugin disable");

	}
}
