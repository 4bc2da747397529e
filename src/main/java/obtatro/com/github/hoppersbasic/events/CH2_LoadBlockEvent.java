/*
 * Bukkit event fired for a block being loaded; it starts with no tile data, and a listener
 * supplies one through setTileData, which the caller then reads back.
 */
package obtatro.com.github.hoppersbasic.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class CH2_LoadBlockEvent extends Event {
	private Block block;
	private TileData data;
	private static HandlerList handlers = new HandlerList();

	public CH2_LoadBlockEvent(Block loadedBlock) {
		block = loadedBlock;
	}

	public Block getblock() {
		return block;
	}

	public TileData getTileData() {
		return data;
	}

	/**
	 * BlockTaskManager.loadSingleBlock logs and skips the block when this is left null.
	 */
	public void setTileData(TileData tileData) {
		data = tileData;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}


}
