// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		// Rescheduling is allowed here; Bukkit throws if already scheduled.
		return task = Bukkit.getServer().schedule(this, plugin, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return task = Bukkit.getServer().schedule(this, plugin, delay, period);
	}

	public void cancel() {
		if (task == null)
			throw new IllegalStateException("Not scheduled yet");
		task.cancel();
	}
}
