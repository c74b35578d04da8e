package fr.calnevia.teleportplus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * Asks the update service for the newest version of a resource. The service's address is the
 * system property teleportplus.updateUrl, to which the resource id is appended.
 */
public class UpdateChecker {

	private TeleportPlus plugin;
	private int resourceId;

	public UpdateChecker(TeleportPlus plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Hands the newest version to the consumer from an async task, so the server does not wait
	 * for the answer. A failure is logged and the consumer is not called.
	 */
	public void getVersion(final Consumer<String> consumer) {
		Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
			String url = System.getProperty("teleportplus.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
			try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream, "UTF-8")) {
				if (scanner.hasNext()) {
					consumer.accept(scanner.next());
				}
			} catch (IOException exception) {
				this.plugin.getLogger().info("[Teleport+] Cannot look for updates: " + exception);
			}
		});
	}
}
