// Stand-in for the item NBT library, not the real one (see README).
package de.tr7zw.itemnbtapi;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Named tags of an item. */
public class NBTCompound {
	protected Map<String, Object> tags;

	protected NBTCompound(Map<String, Object> tags) {
		this.tags = tags;
	}

	public Set<String> getKeys() {
		return new HashSet<>(tags.keySet());
	}

	public boolean hasKey(String key) {
		return tags.containsKey(key);
	}

	public void removeKey(String key) {
		tags.remove(key);
	}

	public Boolean getBoolean(String key) {
		return Boolean.TRUE.equals(tags.get(key));
	}

	public Integer getInteger(String key) {
		Object o = tags.get(key);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public Double getDouble(String key) {
		Object o = tags.get(key);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public String getString(String key) {
		Object o = tags.get(key);
		return o == null ? "" : o.toString();
	}

	@SuppressWarnings("unchecked")
	public NBTCompound getCompound(String key) {
		Object o = tags.get(key);
		return o instanceof Map ? new NBTCompound((Map<String, Object>) o) : null;
	}

	public void setBoolean(String key, Boolean value) {
		tags.put(key, value);
	}

	public void setInteger(String key, Integer value) {
		tags.put(key, value);
	}

	public void setDouble(String key, Double value) {
		tags.put(key, value);
	}

	public void setString(String key, String value) {
		tags.put(key, value);
	}

	/**
	 * Stores the object itself, where the library serializes it with Gson into a JSON string tag.
	 */
	public void setObject(String key, Object value) {
		tags.put(key, value);
	}
}
