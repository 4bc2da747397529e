// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

/** Slot 0 is the result, 1 to 9 the grid. */
public class CraftingInventory extends Inventory {
	public CraftingInventory(InventoryHolder holder) {
		super(holder, 10, "Crafting");
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack item) {
		setItem(0, item);
	}
}
