// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {
	/** An absent or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists())
				config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | InvalidConfigurationException e) {
			System.out.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}
}
