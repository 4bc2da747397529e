// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
	ItemStack getItemStack();

	void setItemStack(ItemStack stack);
}
