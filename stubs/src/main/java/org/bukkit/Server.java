// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitTask;

/** The server: one world, the players, the plugins, the recipes and a scheduler driven by tick(). */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world", new File("world").getAbsoluteFile());
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final List<ShapedRecipe> recipes = new ArrayList<>();
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long ticks;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public boolean addRecipe(ShapedRecipe recipe) {
		return recipes.add(recipe);
	}

	public BukkitTask schedule(Runnable run, Object plugin, long delay, long period) {
		BukkitTask task = new BukkitTask(run, plugin, ticks + Math.max(delay, 1), period);
		tasks.add(task);
		return task;
	}

	public void tick() {
		ticks++;
		for (BukkitTask task : new ArrayList<>(tasks)) {
			if (!task.isCancelled() && task.next <= ticks) {
				if (task.period > 0)
					task.next += task.period;
				else
					task.cancel();
				try {
					task.run.run();
				} catch (RuntimeException e) {
					// A throwing task's stack trace goes to standard output and the other tasks
					// still run; CraftBukkit logs it as a warning.
					e.printStackTrace(System.out);
				}
			}
		}
		tasks.removeIf(BukkitTask::isCancelled);
	}

	public void cancelTasks(Object plugin) {
		for (BukkitTask task : tasks)
			if (task.plugin == plugin)
				task.cancel();
	}

	/** Prints a line with the colour codes left out. */
	public static void print(String line) {
		System.out.println(line.replaceAll("\u00a7.", ""));
	}

	public static class Spigot {
		public YamlConfiguration getConfig() {
			// Rereads spigot.yml on every call, where Spigot returns the configuration loaded at
			// start.
			return YamlConfiguration.loadConfiguration(new File("spigot.yml"));
		}
	}
}
