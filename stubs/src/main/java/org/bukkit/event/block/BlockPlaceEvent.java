// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
	private final Block placed;
	private final BlockState replaced;
	private final Block against;
	private final ItemStack item;
	private final Player player;
	/**
	 * Fixed at construction; unlike Bukkit, there is no setBuild to change it.
	 */
	private final boolean canBuild;
	private final EquipmentSlot hand;

	public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Block placedAgainst, ItemStack itemInHand,
			Player thePlayer, boolean canBuild, EquipmentSlot hand) {
		placed = placedBlock;
		replaced = replacedBlockState;
		against = placedAgainst;
		item = itemInHand;
		player = thePlayer;
		this.canBuild = canBuild;
		this.hand = hand;
	}

	public Block getBlock() {
		return placed;
	}

	public BlockState getBlockReplacedState() {
		return replaced;
	}

	public Block getBlockAgainst() {
		return against;
	}

	public ItemStack getItemInHand() {
		return item;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean canBuild() {
		return canBuild;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
