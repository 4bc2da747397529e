// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

public class PrepareItemCraftEvent extends InventoryEvent {
	/**
	 * No recipe or repair flag is kept, unlike Bukkit's getRecipe and isRepair.
	 */
	public PrepareItemCraftEvent(InventoryView view) {
		super(view);
	}

	@Override
	public CraftingInventory getInventory() {
		return (CraftingInventory) super.getInventory();
	}

	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
