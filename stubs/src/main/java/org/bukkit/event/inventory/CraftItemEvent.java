// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

/**
 * Unlike Bukkit, where it extends InventoryClickEvent, this stub carries no slot, click or action.
 */
public class CraftItemEvent extends InventoryEvent implements Cancellable {
	public CraftItemEvent(InventoryView view) {
		super(view);
	}

	@Override
	public CraftingInventory getInventory() {
		return (CraftingInventory) super.getInventory();
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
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
