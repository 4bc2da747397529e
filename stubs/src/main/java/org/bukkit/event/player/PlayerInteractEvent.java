// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {
	private final Player player;
	private final Action action;
	private final ItemStack item;
	private final Block block;
	private final BlockFace face;

	/**
	 * No hand is kept, and cancelling sets only a flag, not Bukkit's separate item-use and
	 * block-use results.
	 */
	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block block, BlockFace face) {
		this.player = player;
		this.action = action;
		this.item = item;
		this.block = block;
		this.face = face;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public ItemStack getItem() {
		return item;
	}

	public Block getClickedBlock() {
		return block;
	}

	public BlockFace getBlockFace() {
		return face;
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
