// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

/** Slots 0 input, 1 fuel, 2 result. */
public class TileEntityFurnace implements IInventory {
	public int[] getSlotsForFace(EnumDirection dir) {
		return dir == EnumDirection.UP ? new int[] { 0 } : dir == EnumDirection.DOWN ? new int[] { 2, 1 } : new int[] { 1 };
	}

	public boolean canPlaceItemThroughFace(int slot, ItemStack item, EnumDirection dir) {
		return slot == 0 || slot == 1 && item.type == Material.COAL;
	}

	public boolean canTakeItemThroughFace(int slot, ItemStack item, EnumDirection dir) {
		return dir != EnumDirection.DOWN || slot != 1 || item.type == Material.BUCKET;
	}
}
