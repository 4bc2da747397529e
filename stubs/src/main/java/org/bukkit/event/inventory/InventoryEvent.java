// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An event about an open window. */
public abstract class InventoryEvent extends Event {
	protected final InventoryView view;

	public InventoryEvent(InventoryView view) {
		this.view = view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public InventoryView getView() {
		return view;
	}
}
