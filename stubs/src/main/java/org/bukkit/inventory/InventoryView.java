// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An open window: its inventory, the title the player sees and its window id. */
public class InventoryView {
	private final HumanEntity player;
	private final Inventory top;
	public String title;
	public final int windowId;

	public InventoryView(HumanEntity player, Inventory top, String title, int windowId) {
		this.player = player;
		this.top = top;
		this.title = title;
		this.windowId = windowId;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}
}
