/*
 * Bukkit event announcing that a block and its tile data are being registered; both values are
 * fixed at construction and only read afterwards.
 */
package obtatro.com.github.hoppersbasic.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class CH2_RegisterBlockEvent extends Event {
	private Block block;
	private TileData data;
	private static HandlerList handlers = new HandlerList();
	
	/**
	 * BlockTaskManager.addBlock fires this before storing, and the data may be null, in which case
	 * nothing is stored.
	 */
	public CH2_RegisterBlockEvent(Block registeredBlock, TileData registeredData) {
		block = registeredBlock;
		data = registeredData;
	}
	
	public Block getblock(){
		return block;
	}
	
	public TileData getTileData(){
		return data;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}
