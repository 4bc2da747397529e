// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Display name, lore (null until set), enchantments and the stack's NBT tags. */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	/**
	 * Keyed by name here; Bukkit keys enchantments by Enchantment.
	 */
	public Map<String, Integer> enchants = new LinkedHashMap<>();
	public Map<String, Object> tags = new LinkedHashMap<>();

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * An empty name counts here; Bukkit's item meta treats it as none.
	 */
	public boolean hasDisplayName() {
		return displayName != null;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public boolean hasLore() {
		return lore != null;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public ItemMeta clone() {
		ItemMeta m = new ItemMeta();
		m.displayName = displayName;
		m.setLore(lore);
		m.enchants = new LinkedHashMap<>(enchants);
		m.tags = new LinkedHashMap<>(tags);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta))
			return false;
		ItemMeta m = (ItemMeta) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
				&& enchants.equals(m.enchants) && tags.equals(m.tags);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, tags);
	}
}
