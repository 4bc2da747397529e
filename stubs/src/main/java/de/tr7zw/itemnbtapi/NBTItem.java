// Stand-in for the item NBT library, not the real one (see README).
package de.tr7zw.itemnbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Edits the tags of its own copy of a stack; getItem() returns that copy. */
public class NBTItem extends NBTCompound {
	private final ItemStack item;
	private final ItemMeta meta;

	public NBTItem(ItemStack stack) {
		super(null);
		item = stack.clone();
		ItemMeta m = item.getItemMeta();
		meta = m == null ? new ItemMeta() : m;
		tags = meta.tags;
	}

	public ItemStack getItem() {
		if (item.getItemMeta() != null)
			item.setItemMeta(meta);
		return item;
	}
}
