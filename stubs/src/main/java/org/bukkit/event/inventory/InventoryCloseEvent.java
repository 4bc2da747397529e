// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
	public InventoryCloseEvent(InventoryView view) {
		super(view);
	}

	public HumanEntity getPlayer() {
		return view.getPlayer();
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
