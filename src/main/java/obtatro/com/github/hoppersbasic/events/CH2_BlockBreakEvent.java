package obtatro.com.github.hoppersbasic.events;

import java.util.ArrayList;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.tiledata.TileData;

/**
 * Fired a tick after a break or explosion with the broken tiles that are not hoppers. Its cancel is
 * copied onto the original event, which has run its course by then.
 */
public class CH2_BlockBreakEvent extends Event implements Cancellable {
	private ArrayList<TileData> blocks;
	private boolean exploded;
	private boolean cancelled = false;
	private static HandlerList handlers = new HandlerList();

	public CH2_BlockBreakEvent(Cancellable breakEvent, ArrayList<TileData> brokenBlocks, boolean explosion) {
		blocks = brokenBlocks;
		exploded = explosion;
	}

	public ArrayList<TileData> getBlocks() {
		return blocks;
	}

	public boolean isExploded() {
		return exploded;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
