// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();

	Server getServer();

	File getDataFolder();

	FileConfiguration getConfig();

	void onEnable();

	void onDisable();
}
