package obtatro.com.github.hoppersbasic.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once the plugin has restarted from its reloaded config.
 */
public class CH2_RestartEvent extends Event {
	private static HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
