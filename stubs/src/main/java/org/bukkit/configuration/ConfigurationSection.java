// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Values under dotted paths. set keeps the value as given, so a section set under a new path is
 * the same object; null removes.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();

	/**
	 * No defaults are consulted here, so a missing path gives null, where Bukkit falls back to the
	 * root's default section.
	 */
	public Object get(String path) {
		return get(path, null);
	}

	/**
	 * An empty path gives def here, not this section as in Bukkit, because the text before a dot
	 * is looked up as a plain key.
	 */
	public Object get(String path, Object def) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return map.containsKey(path) ? map.get(path) : def;
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1), def) : def;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				map.remove(path);
			else
				map.put(path, value);
			return;
		}
		Object child = map.get(path.substring(0, dot));
		if (!(child instanceof ConfigurationSection)) {
			if (value == null)
				return;
			child = new ConfigurationSection();
			map.put(path.substring(0, dot), child);
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection)
				for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true))
					keys.add(e.getKey() + "." + sub);
		}
		return keys;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object o = get(path, def);
		return o != null ? o.toString() : def;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object o = get(path);
		return o instanceof Boolean ? (Boolean) o : def;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : def;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	public List<?> getList(String path) {
		Object o = get(path);
		return o instanceof List ? (List<?>) o : null;
	}

	/**
	 * Every element becomes text here, with null as "null" and nested maps or lists included,
	 * where Bukkit keeps only strings and primitive wrappers.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List)
			for (Object e : (List<?>) o)
				list.add(String.valueOf(e));
		return list;
	}

	public boolean isItemStack(String path) {
		return get(path) instanceof ItemStack;
	}

	public ItemStack getItemStack(String path) {
		return getItemStack(path, null);
	}

	public ItemStack getItemStack(String path, ItemStack def) {
		Object o = get(path);
		return o instanceof ItemStack ? (ItemStack) o : def;
	}
}
