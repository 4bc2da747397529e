package obtatro.com.github.hoppersbasic.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a block is dropped from the tracked tiles, whether or not it was tracked.
 */
public class CH2_UnregisterBlockEvent extends Event {
	private Block block;
	private static HandlerList handlers = new HandlerList();

	public CH2_UnregisterBlockEvent(Block unregisteredBlock) {
		block = unregisteredBlock;
	}

	public Block getblock() {
		return block;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
