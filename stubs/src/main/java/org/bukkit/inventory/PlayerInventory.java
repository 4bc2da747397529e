// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots and the held slot (0 to 8). */
public class PlayerInventory extends Inventory {
	private int held;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "Inventory");
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(held);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(held, item);
	}
}
