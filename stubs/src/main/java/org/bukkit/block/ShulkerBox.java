// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface ShulkerBox extends BlockState, InventoryHolder {
}
