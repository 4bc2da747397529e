// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the window's top inventory with the cursor. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final int slot;
	private final InventoryAction action;
	private final boolean shift;

	public InventoryClickEvent(InventoryView view, int slot, InventoryAction action, boolean shift) {
		super(view);
		this.slot = slot;
		this.action = action;
		this.shift = shift;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public int getSlot() {
		return slot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public boolean isShiftClick() {
		return shift;
	}

	public Inventory getClickedInventory() {
		// Always the top inventory here; Bukkit gives whichever inventory holds the clicked slot,
		// top or bottom.
		return getInventory();
	}

	public ItemStack getCursor() {
		return view.getPlayer().getItemOnCursor();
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
