/*
 * Shared hopper behaviour that concrete upgrades inherit: checking installs, finding the blocks
 * and inventories a hopper pulls from and pushes to, and moving items between them. Output
 * direction comes from the block's raw data and input is always the block above; each lookup has
 * an inverted overload that swaps the two sides when the tile carries "reverse". pullItems,
 * pushItems and vacuumItems build a TransferHelper result, let CH2_API veto it, and only then
 * apply it, with the tile's "speed" flag raising the per-call limit to 64. A static list of entity
 * ids, shared by every upgrade, keeps a vacuumed item entity from being taken twice until
 * clearDirtyItems empties it.
 */
package obtatro.com.github.hoppersbasic.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

import obtatro.com.github.hoppersbasic.CH2_API;
import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.helpers.TransferHelper;
import obtatro.com.github.hoppersbasic.helpers.Util;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public abstract class FunctionalUpgrade extends Upgrade implements
		HopperUpgrade {

	/**
	 * Ignores the clicked face and defers to the four-argument check.
	 */
	public boolean installUpgrade(Player player, Block block, HopperData tile,
			BlockFace face, NBTHelper item) {
		return installUpgrade(player, block, tile, item);
	}

	/**
	 * Returns false for a non-hopper block, and also when the tile already lists this upgrade's
	 * id, in which case it first messages the player with the item name; a null tile passes. It
	 * only validates and records nothing.
	 */
	public boolean installUpgrade(Player player, Block block, HopperData tile,
			NBTHelper item) {
		if (block.getType() != Material.HOPPER)
			return false;

		if (tile != null && tile.has(getUpgradeID())) {
			player.sendMessage(ComparableHoppersPlugin
					.getPlugin()
					.getLangueSetting("upgrade-allready-installed")
					.replace("%upgrade-name%", getItemName()));
			return false;
		}

		return true;
	}

	/**
	 * True only when the tile has no "reverse" flag and the block directly below is a hopper;
	 * pushItems relies on this when it casts the lower block's state to Hopper.
	 */
	public boolean shouldOutputDown(Block block, HopperData tile) {
		if (tile != null && tile.has("reverse"))
			return false;

		Block under = block.getRelative(BlockFace.DOWN);

		if (under != null && under.getType() == Material.HOPPER)
			return true;

		return false;
	}

	public BlockFace getOutputDirection(Block block, HopperData tile) {		
		BlockState state = block.getState();

		if (state != null && state instanceof Hopper) {
			Hopper hopperState = (Hopper) state;

			// The data values pair up eight apart, so 2 and 10 both give NORTH; 1, 9 and any
			// unlisted value fall through to DOWN, as does a non-hopper state.
			switch (hopperState.getRawData()) {
			case 0:
			case 8:
				return BlockFace.DOWN;
			case 2:
			case 10:
				return BlockFace.NORTH;
			case 3:
			case 11:
				return BlockFace.SOUTH;
			case 4:
			case 12:
				return BlockFace.WEST;
			case 5:
			case 13:
				return BlockFace.EAST;
			}
		}

		return BlockFace.DOWN;
	}

	public Block getOutputBlock(Block block, HopperData tile) {
		BlockFace face = getOutputDirection(block, tile);

		return block.getRelative(face);
	}

	/**
	 * Uses the output block's own inventory when it holds one; for the four rail types it asks
	 * Util for a minecart inventory there, and anything else yields null.
	 */
	public Inventory getOutputInventory(Block block, HopperData tile) {
		Block output = getOutputBlock(block, tile);

		if (output == null)
			return null;

		BlockState state = output.getState();

		if (state != null && state instanceof InventoryHolder)
			return ((InventoryHolder) state).getInventory();
		else {
			Material outputType = output.getType();

			if (outputType == Material.RAILS
					|| outputType == Material.ACTIVATOR_RAIL
					|| outputType == Material.DETECTOR_RAIL
					|| outputType == Material.POWERED_RAIL)
				return Util.getMineCartInventory(output);
		}
		return null;
	}

	/**
	 * Input is always the block above, whatever way the hopper faces.
	 */
	public BlockFace getInputDirection(Block block, HopperData tile) {
		return BlockFace.UP;
	}

	public Block getInputBlock(Block block, HopperData tile) {
		return block.getRelative(getInputDirection(block, tile));
	}

	public Inventory getInputInventory(Block block, HopperData tile) {
		Block input = getInputBlock(block, tile);

		if (input == null)
			return null;

		if (input.getState() instanceof InventoryHolder)
			return ((InventoryHolder) input.getState()).getInventory();
		else {
			Material inputType = input.getType();

			if (inputType == Material.RAILS
					|| inputType == Material.ACTIVATOR_RAIL
					|| inputType == Material.DETECTOR_RAIL
					|| inputType == Material.POWERED_RAIL)
				return Util.getMineCartInventory(input);
		}
		return null;
	}

	/**
	 * With inverted true, the output overloads return the input side and the input overloads
	 * return the output side, so a reversed hopper pulls from its facing and pushes upward.
	 */
	public BlockFace getOutputDirection(Block block, HopperData tile,
			boolean inverted) {
		return !inverted ? getOutputDirection(block, tile)
				: getInputDirection(block, tile);
	}

	public Block getOutputBlock(Block block, HopperData tile, boolean inverted) {
		return !inverted ? getOutputBlock(block, tile) : getInputBlock(block,
				tile);
	}

	public Inventory getOutputInventory(Block block, HopperData tile,
			boolean inverted) {
		return !inverted ? getOutputInventory(block, tile)
				: getInputInventory(block, tile);
	}

	public BlockFace getInputDirection(Block block, HopperData tile,
			boolean inverted) {
		return inverted ? getOutputDirection(block, tile)
				: getInputDirection(block, tile);
	}

	public Block getInputBlock(Block block, HopperData tile, boolean inverted) {
		return inverted ? getOutputBlock(block, tile) : getInputBlock(block,
				tile);
	}

	public Inventory getInputInventory(Block block, HopperData tile,
			boolean inverted) {
		return inverted ? getOutputInventory(block, tile)
				: getInputInventory(block, tile);
	}

	/**
	 * Ids of item entities already vacuumed; created lazily on first use, shared by all upgrade
	 * instances, and emptied only by clearDirtyItems.
	 */
	public static ArrayList<UUID> dirtyItems;

	public static void clearDirtyItems() {
		if (dirtyItems != null)
			dirtyItems.clear();
	}

	public boolean vacuumItems(Block block, HopperData tile) {
		return vacuumItems(block, tile, 1);
	}

	/**
	 * Needs a non-null tile. Scans entities within range of the input-side block (the output block
	 * when reversed) and moves at most 64 items in total per call. For example, a 40-item entity
	 * taken whole is removed and leaves 24 for later entities. Returns true only once the limit is
	 * used up, so it can return false even after moving some items.
	 */
	public boolean vacuumItems(Block block, HopperData tile, int range) {
		int limit = 64;

		Location loc = getInputBlock(block, tile, tile.has("reverse"))
				.getLocation();

		Collection<Entity> nearBy = block.getWorld().getNearbyEntities(loc,
				range, range, range);

		if (nearBy.isEmpty())
			return false;

		BlockState state = block.getState();

		if (state != null && state instanceof InventoryHolder) {
			Inventory inventory = ((InventoryHolder) state).getInventory();

			for (Entity ent : nearBy) {
				if (ent instanceof Item) {

					UUID id = ent.getUniqueId();

					// Skips entities already handled, so one entity is not pulled twice between
					// clears.
					if (dirtyItems != null && dirtyItems.contains(id))
						continue;

					Item itemEnt = (Item) ent;

					// Works on a copy, so the entity keeps its stack unless the transfer goes
					// ahead.
					ItemStack stack = itemEnt.getItemStack().clone();

					if (!tile.isAcceptable(stack))
						continue;

					int count = stack.getAmount();

					TransferHelper.TransferResult result = TransferHelper.transfer(BlockFace.DOWN,
							null, inventory, stack, limit);

					// The transfer is worked out first and is applied only if CH2_API allows
					// vacuuming this entity into the hopper.
					if (result == null || !CH2_API.canVacuumItems(inventory, itemEnt))
						continue;

					TransferHelper.transferItem(null, inventory, result);

					// Remove the entity only when the whole stack was taken, otherwise leave the rest
					if (count - result.moveAmount <= 0)
						ent.remove();
					else
						itemEnt.setItemStack(TransferHelper.updateAmount(
								stack.clone(), -result.moveAmount));

					limit -= result.moveAmount;

					doSuckEffect(block, tile, ent);

					if (dirtyItems == null)
						dirtyItems = new ArrayList<UUID>();

					dirtyItems.add(id);

					if (limit <= 0)
						return true;
				}
			}
		}
		return false;
	}

	public boolean pullItems(Block block, HopperData tile) {
		boolean inverted = tile.has("reverse");

		Inventory source = getInputInventory(block, tile, inverted);

		if (source == null)
			return false;

		int limit;

		// The "speed" flag lifts the per-call limit to 64; otherwise the plugin-wide
		// BasicTransferRate applies. The same rule is repeated in the push and eject methods.
		if (tile.has("speed"))
			limit = 64;
		else
			limit = ComparableHoppersPlugin.BasicTransferRate;

		BlockState state = block.getState();

		if (state == null || !(state instanceof InventoryHolder))
			return false;

		InventoryHolder hopper = (InventoryHolder) state;

		// Passes the side items enter from, the opposite of the input direction, so an uninverted
		// hopper gives DOWN.
		TransferHelper.TransferResult result = TransferHelper.transfer(getInputDirection(block,
				tile, inverted).getOppositeFace(), source,
				hopper.getInventory(), tile, limit);

		if (result == null)
			return false;

		if (!CH2_API.canMoveItems(result, false))
			return false;

		TransferHelper.transferItem(source, hopper.getInventory(), result);
		return true;
	}

	public boolean pushItemsToInventory(Block block, HopperData tile, Inventory destination, boolean inverted) {
		if (destination == null)
			return false;

		int limit;

		if (tile.has("speed"))
			limit = 64;
		else
			limit = ComparableHoppersPlugin.BasicTransferRate;

		// The destination's own hopper data goes to the transfer as the receiving side's data, in
		// the same way that pullItems passes the hopper's own tile.
		HopperData destTile = Util.getHopperData(destination);
		BlockState state = block.getState();

		if (state == null || !(state instanceof InventoryHolder))
			return false;

		InventoryHolder hopper = (InventoryHolder) state;

		TransferHelper.TransferResult result = TransferHelper.transfer(getOutputDirection(block,
				tile, inverted), hopper.getInventory(), destination,
				destTile, limit);

		if (result == null)
			return false;

		if (!CH2_API.canMoveItems(result, true))
			return false;

		TransferHelper.transferItem(hopper.getInventory(), destination, result);
		return true;
	}

	/**
	 * Tries three targets in order and stops at the first success: a hopper directly below, then
	 * the output inventory (the input side when reversed), then, if the tile has "eject", dropping
	 * items at the output block. The push effect plays only after a success.
	 */
	public boolean pushItems(Block block, HopperData tile) {
		boolean pushed = false;

		if (shouldOutputDown(block, tile)) {
			pushed = pushItemsToInventory(block, tile,
					((Hopper) block.getRelative(BlockFace.DOWN).getState())
							.getInventory(), false);
		}

		boolean inverted = tile.has("reverse");

		if (!pushed) {
			Inventory destination = getOutputInventory(block, tile, inverted);
			pushed = pushItemsToInventory(block, tile, destination, inverted);
		}

		if (!pushed && tile.has("eject")) {
			Block output = getOutputBlock(block, tile, inverted);
			pushed = ejectItems(block, tile, output);
		}

		if (pushed)
			doPushEffect(block, tile);

		return pushed;
	}

	/**
	 * Drops items from the first non-empty slot only, up to the transfer limit, and returns after
	 * that slot. For example, 20 items with a limit of 8 leave 12 in the slot and drop 8, while 5
	 * items clear the slot to AIR and drop all 5.
	 */
	public boolean ejectItems(Block block, HopperData tile, Block output) {
		if (block == null)
			return false;

		BlockState state = block.getState();

		if (state == null || !(state instanceof InventoryHolder))
			return false;

		Inventory inventory = ((InventoryHolder) state).getInventory();

		if (inventory == null)
			return false;

		int limit;

		if (tile.has("speed"))
			limit = 64;
		else
			limit = ComparableHoppersPlugin.BasicTransferRate;

		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);

			if (item == null || item.getType() == Material.AIR)
				continue;

			int amount = item.getAmount();

			if (amount == 0)
				continue;

			if (amount > limit)
				amount = limit;

			int newAmount = item.getAmount() - amount;

			if (newAmount <= 0)
				inventory.setItem(slot, new ItemStack(Material.AIR));
			else {
				item.setAmount(newAmount);
				inventory.setItem(slot, item);
			}

			// The clone's amount is reset to the dropped count, because item holds either the
			// reduced amount or, when the slot was cleared, the original one.
			ItemStack clone = item.clone();
			clone.setAmount(amount);
			// Drops at the horizontal centre of the output block, half a block below its corner.
			block.getWorld().dropItemNaturally(output.getLocation().add(0.5, -0.5, 0.5), clone);
			return true;
		}
		return false;
	}

	/**
	 * Plays only for tiles with "vacuum", when "enable-effects" is on (default true) and the tile
	 * is not "mute".
	 */
	public void doSuckEffect(Block block, HopperData tile, Entity ent) {
		if (block == null)
			return;
		if (!tile.has("vacuum"))
			return;
		if (!ComparableHoppersPlugin.getPlugin().getConfig()
				.getBoolean("enable-effects", true))
			return;
		if (tile.has("mute"))
			return;
		
		block.getWorld().playEffect(ent.getLocation(), Effect.COLOURED_DUST, 0, 3);
	}

	public void doPushEffect(Block block, HopperData tile) {
		if (block == null)
			return;
		if (!ComparableHoppersPlugin.getPlugin().getConfig()
				.getBoolean("enable-effects", true))
			return;
		if (tile.has("mute"))
			return;

		// Places the effect 0.35 from the block's horizontal centre at height 0.25; "speed" tiles
		// get the happy villager effect and others get coloured dust.
		double angle = Math.random() * 360 - 180;

		Vector offset = new Vector(Math.sin(angle) * 0.35 + 0.5, 0.25,
				Math.cos(angle) * 0.35 + 0.5);

		Effect eff;

		if (tile.has("speed"))
			eff = Effect.HAPPY_VILLAGER;
		else
			eff = Effect.COLOURED_DUST;

		block.getWorld().playEffect(block.getLocation().add(offset), eff, 0, 3);
	}
}
