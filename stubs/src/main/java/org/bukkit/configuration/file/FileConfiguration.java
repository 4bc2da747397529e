// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written as YAML text (block style). */
public class FileConfiguration extends ConfigurationSection {
	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}

	public String saveToString() {
		Object plain = toPlain(this);
		return ((Map<?, ?>) plain).isEmpty() ? "" : yaml().dump(plain);
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void loadFromString(String text) throws InvalidConfigurationException {
		Object root;
		try {
			root = yaml().load(text);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (root != null && !(root instanceof Map))
			throw new InvalidConfigurationException("Top level is not a map.");
		map.clear();
		if (root != null)
			fill(this, (Map<?, ?>) root);
	}

	private static Object toPlain(Object value) {
		if (value instanceof ConfigurationSection) {
			Map<String, Object> out = new LinkedHashMap<>();
			for (String key : ((ConfigurationSection) value).getKeys(false))
				out.put(key, toPlain(((ConfigurationSection) value).get(key)));
			return out;
		}
		if (value instanceof ItemStack)
			return ((ItemStack) value).serialize();
		if (value instanceof List) {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<?>) value)
				out.add(toPlain(o));
			return out;
		}
		return value;
	}

	private static void fill(ConfigurationSection section, Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			Object v = e.getValue();
			String key = String.valueOf(e.getKey());
			// Any map with a "==" key is read as an ItemStack here, where Bukkit looks up the
			// class named by that key's value through ConfigurationSerialization.
			if (v instanceof Map && ((Map<?, ?>) v).containsKey("=="))
				section.set(key, ItemStack.deserialize((Map<?, ?>) v));
			else if (v instanceof Map)
				fill(section.createSection(key), (Map<?, ?>) v);
			else
				section.set(key, v);
		}
	}
}
