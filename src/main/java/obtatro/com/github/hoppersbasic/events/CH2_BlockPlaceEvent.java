package obtatro.com.github.hoppersbasic.events;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;

import obtatro.com.github.hoppersbasic.helpers.NBTHelper;

/**
 * Block-place event that also carries the plugin's item wrapper and the upgrade ID of the block
 * being placed.
 */
public class CH2_BlockPlaceEvent extends BlockPlaceEvent {
	// -- Some extra information --
	private String upgrade;
	private NBTHelper item;

	public CH2_BlockPlaceEvent(final Block placedBlock,	final BlockState replacedBlockState, final Block placedAgainst,
			final NBTHelper nbt, final String id, final Player thePlayer, final boolean canBuild, final EquipmentSlot hand) {
		// The Bukkit item stack is built from the wrapper, so nbt must not be null.
		super(placedBlock, replacedBlockState, placedAgainst, nbt.asBuckitItem(), thePlayer, canBuild, hand);
		this.upgrade = id;
		this.item = nbt;
	}

	// -- Bukkit Event Handler --
	private static HandlerList handlers = new HandlerList();

	/**
	 * This class keeps its own handler list, so it reaches only listeners registered for this
	 * class, not those of the plain BlockPlaceEvent.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	// -- Getters --
	
	/**
	 * Gets the NBTHelper version of the block that is being placed
	 * @return NBTHelper
	 */
	public NBTHelper getNBTHelper() {
		return item;
	}
	
	/**
	 * Gets the Upgrade ID for the block that is being placed.
	 * @return String
	 */
	public String getUpgradeID() {
		return this.upgrade;
	}
}
