// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import net.minecraft.server.v1_12_R1.IInventory;

/** An inventory over an NMS tile (null where no side rules apply). */
public class CraftInventory extends Inventory {
	private final IInventory inventory;

	public CraftInventory(InventoryHolder holder, int size, String title, IInventory inventory) {
		super(holder, size, title);
		this.inventory = inventory;
	}

	public IInventory getInventory() {
		return inventory;
	}
}
