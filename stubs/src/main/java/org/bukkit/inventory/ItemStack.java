// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		this.meta = type == Material.AIR ? null : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		// Always true here; Bukkit returns false when the meta does not fit the item's type.
		return true;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		meta.enchants.put(ench.getName(), level);
	}

	/** Compares type and meta, not amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && Objects.equals(o.meta, meta);
	}

	@Override
	public ItemStack clone() {
		ItemStack s = new ItemStack(type, amount);
		s.meta = getItemMeta();
		return s;
	}

	/** TYPE xN "display name" [lore | lore] {tag=value, ...} */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(type + " x" + amount);
		if (meta != null && meta.hasDisplayName())
			b.append(" \"").append(meta.getDisplayName()).append('"');
		if (meta != null && meta.hasLore())
			b.append(" [").append(String.join(" | ", meta.getLore())).append(']');
		if (meta != null && !meta.tags.isEmpty())
			b.append(' ').append(meta.tags);
		return b.toString();
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		// Bukkit's own serialize leaves this key out; its YAML writer adds it when saving.
		map.put("==", "org.bukkit.inventory.ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		if (meta != null) {
			// Meta goes out as a plain map of the keys below, not as Bukkit's serialized ItemMeta
			// object.
			Map<String, Object> m = new LinkedHashMap<>();
			if (meta.hasDisplayName())
				m.put("display-name", meta.getDisplayName());
			if (meta.hasLore())
				m.put("lore", meta.getLore());
			if (!meta.enchants.isEmpty())
				m.put("enchants", new LinkedHashMap<>(meta.enchants));
			if (!meta.tags.isEmpty())
				m.put("tags", new LinkedHashMap<>(meta.tags));
			if (!m.isEmpty())
				map.put("meta", m);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack s = new ItemStack(Material.valueOf((String) map.get("type")),
				map.containsKey("amount") ? ((Number) map.get("amount")).intValue() : 1);
		Map<String, Object> m = (Map<String, Object>) map.get("meta");
		if (m != null && s.meta != null) {
			s.meta.setDisplayName((String) m.get("display-name"));
			s.meta.setLore((List<String>) m.get("lore"));
			if (m.containsKey("enchants"))
				s.meta.enchants.putAll((Map<String, Integer>) m.get("enchants"));
			if (m.containsKey("tags"))
				s.meta.tags.putAll((Map<String, Object>) m.get("tags"));
		}
		return s;
	}
}
