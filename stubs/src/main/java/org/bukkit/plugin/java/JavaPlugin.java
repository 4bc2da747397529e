// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** A plugin: its name and commands from plugin.yml, its data folder plugins/NAME and its config.yml there. */
public abstract class JavaPlugin implements Plugin {
	private String name;
	private Map<String, Command> commands;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(String name, Map<String, Command> commands) {
		this.name = name;
		this.commands = commands;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	public Command getCommand(String label) {
		return commands.get(label);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
