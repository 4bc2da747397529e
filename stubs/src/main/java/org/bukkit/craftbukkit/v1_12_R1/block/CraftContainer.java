// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** A container block's state, over the block's one live inventory. */
public class CraftContainer extends CraftBlockState implements InventoryHolder {
	public CraftContainer(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return getBlock().cell().inventory;
	}
}
