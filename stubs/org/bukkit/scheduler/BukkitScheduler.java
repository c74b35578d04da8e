// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Thread> tasks = new ArrayList<>();

	/** Runs the task on a thread of its own. */
	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task, plugin.getDescription().getName() + " async task");
		thread.setDaemon(true);
		tasks.add(thread);
		thread.start();
	}

	/** Waits up to ten seconds for each task started so far, as a server does when it stops. */
	public void waitForTasks() throws InterruptedException {
		for (Thread thread : tasks) {
			thread.join(10000);
		}
	}
}
