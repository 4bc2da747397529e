// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.scheduler;

public class BukkitTask {
	public final Runnable run;
	public final Object plugin;
	public final long period;
	public long next;
	private boolean cancelled;

	public BukkitTask(Runnable run, Object plugin, long next, long period) {
		this.run = run;
		this.plugin = plugin;
		this.next = next;
		this.period = period;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
