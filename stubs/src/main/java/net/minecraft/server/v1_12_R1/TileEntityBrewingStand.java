// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

/** Slots 0-2 bottles, 3 ingredient, 4 fuel. */
public class TileEntityBrewingStand implements IInventory {
	public int[] getSlotsForFace(EnumDirection dir) {
		return dir == EnumDirection.UP ? new int[] { 3 }
				: dir == EnumDirection.DOWN ? new int[] { 0, 1, 2, 3 } : new int[] { 0, 1, 2, 4 };
	}

	public boolean canPlaceItemThroughFace(int slot, ItemStack item, EnumDirection dir) {
		boolean bottle = item.type == Material.POTION || item.type == Material.GLASS_BOTTLE;
		if (slot == 4)
			return item.type == Material.BLAZE_POWDER;
		// Slot 3 accepts any non-bottle, non-blaze-powder item; the game accepts only brewing
		// ingredients.
		return slot < 3 ? bottle : !bottle && item.type != Material.BLAZE_POWDER;
	}

	public boolean canTakeItemThroughFace(int slot, ItemStack item, EnumDirection dir) {
		return true;
	}
}
