// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
