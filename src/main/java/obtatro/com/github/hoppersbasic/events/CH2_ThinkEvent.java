/*
 * Carries the tiles due on one tick of the worker task to listeners; getHandlers and the static
 * getHandlerList share one handler list, as Bukkit events require.
 */
package obtatro.com.github.hoppersbasic.events;

import java.util.ArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.tiledata.TileData;

/**
 * Fired each tick of the worker task with the tiles that are due.
 */
public class CH2_ThinkEvent extends Event {
	private ArrayList<TileData> blocks;
	private static HandlerList handlers = new HandlerList();

	public CH2_ThinkEvent(double tickCount, ArrayList<TileData> dueBlocks) {
		blocks = dueBlocks;
	}

	/**
	 * Returns the caller's list itself, not a copy.
	 */
	public ArrayList<TileData> getBlocks() {
		return blocks;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
