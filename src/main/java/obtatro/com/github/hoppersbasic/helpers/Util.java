/*
 * Static helpers that look up tile data for a block or inventory, find a minecart inventory next
 * to a block, decide whether an inventory can take an item, build items from ingredient text and
 * compare items. Inventory lookups first map the inventory to its block through InventoryHelper
 * and then go through BlockTaskManager. Acceptance checks apply the hopper's own rule before
 * attempting a transfer.
 */
package obtatro.com.github.hoppersbasic.helpers;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.items.Upgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;
import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class Util
{
	public static TileData getTileData(Block block)
	{
		if (block == null) return null;

		return BlockTaskManager.getTileData(block);
	}

	public static TileData getTileData(Inventory inventory)
	{
		return getTileData(InventoryHelper.getBlock(inventory));
	}

	/**
	 * Returns null both when the block has no tile data and when its tile data is not a hopper's.
	 */
	public static HopperData getHopperData(Block block)
	{

		TileData tile = getTileData(block);

		if (tile != null)
		{
			if (tile instanceof HopperData)
				return (HopperData) tile;
		}

		return null;
	}

	public static HopperData getHopperData(Inventory inventory)
	{
		return getHopperData(InventoryHelper.getBlock(inventory));
	}

	/**
	 * Searches a 1-block box around the block's location and returns the inventory of the first
	 * storage or hopper minecart met; other entities are ignored, and null means none was found.
	 */
	public static Inventory getMineCartInventory(Block block)
	{
		Collection<Entity> nearBy = block.getWorld().getNearbyEntities(block.getLocation(), 1, 1, 1);
		if (nearBy.isEmpty()) return null;

		for (Entity ent : nearBy)
		{
			if (ent instanceof StorageMinecart)
			{
				return ((StorageMinecart) ent).getInventory();
			}

			if (ent instanceof HopperMinecart)
			{
				return ((HopperMinecart) ent).getInventory();
			}
		}

		return null;
	}

	/**
	 * A null inventory, or one without hopper data, accepts anything; only a hopper tile applies
	 * its own rule.
	 */
	public static boolean isAcceptable(Inventory inventory, ItemStack item)
	{
		if (inventory == null) return true;

		HopperData tile = getHopperData(inventory);

		if (tile != null)
			return tile.isAcceptable(item);

		return true;
	}

	public static boolean canReciveItem(Inventory inventory, ItemStack item)
	{
		if (!isAcceptable(inventory, item))
			return false;

		// Asks TransferHelper to move the full stack amount with no source inventory; a non-null
		// result counts as able to receive.
		return TransferHelper.transfer(BlockFace.DOWN, null, inventory, item, item.getAmount()) != null;
	}

	/**
	 * Splits on single spaces, so "HOPPER 2" gives the id HOPPER; the whole token array, id
	 * included, is passed on as args.
	 */
	public static NBTHelper parseIngredient(String line)
	{
		String[] args = line.split(" ");
		return parseIngredient(args[0], args);
	}

	public static NBTHelper parseIngredient(String id, String[] args)
	{
		NBTHelper item = null;

		try
		{
			Material itemType = Material.valueOf(id);
			item = new NBTHelper(new ItemStack(itemType));

		} catch (Exception e)
		{
			// Not a material name; fall back to the upgrade lookup below.
		}

		// Reached only when the id is not a Material name; the result stays null if no upgrade is
		// registered under it either.
		if (item == null)
		{
			Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);

			if (upgrade != null)

				item = upgrade.newItem(args);
		}

		return item;
	}

	/**
	 * Items match when both are null, or when they are similar stacks with equal upgradeID tags
	 * and that upgrade's own compare agrees; a missing tag or an unregistered upgrade ends the
	 * check as a match.
	 */
	public static boolean compareNBTHelper(NBTHelper item, NBTHelper with)
	{
		if (item == null && with == null) return true;
		if (item == null || with == null) return false;

		if (!item.asBuckitItem().isSimilar(with.asBuckitItem())) return false;

		String id = item.getNBTString("upgradeID", "");

		if (!id.equals(with.getNBTString("upgradeID", ""))) return false;

		if (id.isEmpty()) return true;

		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);
		if (upgrade == null) return true;

		if (upgrade.compare(item, with))
			return true;

		return false;
	}
}
