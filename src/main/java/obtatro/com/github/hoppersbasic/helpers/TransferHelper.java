/*
 * Plans and then carries out a single item move between two Bukkit inventories, following the side
 * rules of furnaces and brewing stands. The filter-based transfer walks the source slots open from
 * the given face and skips items the filter rejects or the face cannot extract. For each remaining
 * candidate it calls the item-level transfer with the opposite face to pick a destination slot.
 * The resulting TransferResult only describes the move, and transferItem applies it afterwards to
 * the inventories passed in.
 */
package obtatro.com.github.hoppersbasic.helpers;

import net.minecraft.server.v1_12_R1.EnumDirection;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.TileEntityBrewingStand;
import net.minecraft.server.v1_12_R1.TileEntityFurnace;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class TransferHelper {
	/**
	 * Fields start at -1 or null. ejectSlot stays -1 when the item-level transfer is called
	 * directly, since only the filter-based overload sets it.
	 */
	public static class TransferResult {
		public int ejectSlot = -1;
		public int insertSlot = -1;
		public int moveAmount = -1;
		public ItemStack item = null;
		public Inventory destination;
		public Inventory source;
	}

	/**
	 * Any face other than the five checked, diagonal ones included, maps to WEST.
	 */
	private static EnumDirection directionFromFace(BlockFace face) {
		if (face == BlockFace.UP)
			return EnumDirection.UP;
		else if (face == BlockFace.DOWN)
			return EnumDirection.DOWN;
		else if (face == BlockFace.NORTH)
			return EnumDirection.NORTH;
		else if (face == BlockFace.EAST)
			return EnumDirection.EAST;
		else if (face == BlockFace.SOUTH)
			return EnumDirection.SOUTH;
		else
			return EnumDirection.WEST;
	}

	/**
	 * Furnaces and brewing stands report only the slots open from that side. A null face or any
	 * other inventory returns every index, e.g. a size-5 inventory gives 0,1,2,3,4. With a
	 * non-null face the inventory must be a CraftInventory for the cast.
	 */
	private static int[] getSlotsForFace(BlockFace face, Inventory inventory) {
		if (inventory == null)
			return new int[0];
		if (face != null) {
			EnumDirection dir = directionFromFace(face);
			IInventory nmsInventory = ((CraftInventory) inventory).getInventory();
			if (nmsInventory instanceof TileEntityBrewingStand) {
				return ((TileEntityBrewingStand) nmsInventory).getSlotsForFace(dir);
			} else if (nmsInventory instanceof TileEntityFurnace) {
				return ((TileEntityFurnace) nmsInventory).getSlotsForFace(dir);
			}
		}
		int result[] = new int[inventory.getSize()];
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			result[slot] = slot;
		}
		return result;
	}

	private static boolean canPlaceItemThroughFace(BlockFace face, Inventory inventory, int slot, ItemStack item) {
		if (face != null) {
			EnumDirection dir = directionFromFace(face);
			IInventory nmsInventory = ((CraftInventory) inventory).getInventory();
			if (nmsInventory instanceof TileEntityBrewingStand) {
				return ((TileEntityBrewingStand) nmsInventory).canPlaceItemThroughFace(slot,
						CraftItemStack.asNMSCopy(item), dir);
			} else if (nmsInventory instanceof TileEntityFurnace) {
				return ((TileEntityFurnace) nmsInventory).canPlaceItemThroughFace(slot, CraftItemStack.asNMSCopy(item),
						dir);
			}
		}
		// Inventories without side rules accept any slot from any face, and so does a null face.
		return true;
	}

	private static boolean canTakeItemThroughFace(BlockFace face, Inventory inventory, int slot, ItemStack item) {
		if (face != null) {
			EnumDirection dir = directionFromFace(face);
			IInventory nmsInventory = ((CraftInventory) inventory).getInventory();
			if (nmsInventory instanceof TileEntityBrewingStand) {
				return ((TileEntityBrewingStand) nmsInventory).canTakeItemThroughFace(slot,
						CraftItemStack.asNMSCopy(item), dir);
			} else if (nmsInventory instanceof TileEntityFurnace) {
				return ((TileEntityFurnace) nmsInventory).canTakeItemThroughFace(slot, CraftItemStack.asNMSCopy(item),
						dir);
			}
		}
		return true;
	}

	public static TransferResult transfer(BlockFace face, Inventory source, Inventory destination, ItemStack sItem,
			int limit) {
		if (destination == null || sItem == null)
			return null;
		int[] slots = getSlotsForFace(face, destination);
		// 1) check for stacks that will recieve item
		for (int slot : slots) {
			ItemStack dItem = destination.getItem(slot);
			if (dItem != null && sItem.getType() == dItem.getType() && sItem.isSimilar(dItem)
					&& canPlaceItemThroughFace(face, destination, slot, dItem.clone())) {
				// Room left in the stack, capped by what the source holds and by limit. A stack of
				// 40 with max 64 has room 24; a source of 10 brings that to 10, and a limit of 8
				// brings it to 8.
				int transferAmount = dItem.getMaxStackSize() - dItem.getAmount();
				if (transferAmount > sItem.getAmount())
					transferAmount = sItem.getAmount();
				if (transferAmount > limit)
					transferAmount = limit;
				// A full stack gives zero and the search moves on, so partly filled matching
				// stacks are used before any empty slot.
				if (transferAmount != 0) {
					TransferResult result = new TransferResult();
					result.item = dItem.clone();
					result.moveAmount = transferAmount;
					result.insertSlot = slot;
					result.destination = destination;
					result.source = source;
					return result;
				}
			}
		}
		// 2) check for empty stacks
		for (int slot : slots) {
			ItemStack dItem = destination.getItem(slot);
			if ((dItem == null || dItem.getType() == Material.AIR)
					&& canPlaceItemThroughFace(face, destination, slot, sItem.clone())) {
				// An empty slot takes the whole source stack up to limit, e.g. 10 items with limit
				// 4 moves 4.
				int transferAmount = sItem.getAmount();
				if (transferAmount > limit)
					transferAmount = limit;
				TransferResult result = new TransferResult();
				result.item = sItem.clone();
				result.moveAmount = transferAmount;
				result.insertSlot = slot;
				result.destination = destination;
				result.source = source;
				return result;
			}
		}
		return null;
	}

	public static TransferResult transfer(BlockFace face, Inventory source, Inventory destination, HopperData filter,
			int limit) {
		if (source == null || destination == null)
			return null;
		int[] slots = getSlotsForFace(face, source);
		for (int slot : slots) {
			ItemStack sItem = source.getItem(slot);
			if (sItem == null)
				continue;
			if (filter != null && !filter.isAcceptable(sItem))
				continue;
			// A null face rejects every slot here, so this overload returns null without a face,
			// and getOppositeFace below is never reached with null.
			if (face == null || !canTakeItemThroughFace(face, source, slot, sItem.clone()))
				continue;
			// The item must enter the destination through the side facing the source, hence the
			// opposite face.
			TransferResult result = transfer(face.getOppositeFace(), source, destination, sItem, limit);
			if (result != null) {
				// Replaces the destination stack copy set by the item-level transfer with a copy
				// of the source item.
				result.item = sItem.clone();
				result.ejectSlot = slot;
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns a copy whose amount is shifted by amount, e.g. 10 with -3 gives 7. A null item or a
	 * zero shift gives an AIR stack instead.
	 */
	public static ItemStack updateAmount(ItemStack item, int amount) {
		if (item != null && amount != 0) {
			ItemStack clone = item.clone();
			clone.setAmount(item.getAmount() + amount);
			return clone;
		}
		return new ItemStack(Material.AIR);
	}

	public static void transferItem(Inventory source, Inventory destination, TransferResult result) {
		if (result != null) {
			if (source != null) {
				// Takes the planned amount off the stack in the eject slot of the source.
				ItemStack item = source.getItem(result.ejectSlot);
				item.setAmount(item.getAmount() - result.moveAmount);
				source.setItem(result.ejectSlot, item);
			}
			if (destination != null) {
				ItemStack item = destination.getItem(result.insertSlot);
				// An empty destination slot gets a copy of result.item with the moved amount, and
				// an occupied slot has its stack grown by that amount.
				if (item == null) {
					item = result.item.clone();
					item.setAmount(result.moveAmount);
					destination.setItem(result.insertSlot, item);
				} else {
					item.setAmount(item.getAmount() + result.moveAmount);
					destination.setItem(result.insertSlot, item);
				}
			}
		}
	}
}
