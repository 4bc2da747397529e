// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.InventoryHolder;

public interface HopperMinecart extends Entity, InventoryHolder {
}
