// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityExplodeEvent extends Event implements Cancellable {
	private final List<Block> blocks;

	/**
	 * Entity, location and yield are dropped; Bukkit keeps them for getEntity, getLocation and
	 * getYield.
	 */
	public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
		this.blocks = blocks;
	}

	public List<Block> blockList() {
		return blocks;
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
