package obtatro.com.github.hoppersbasic.events;

import java.util.HashMap;

import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.items.Upgrade;

/**
 * Fired after CH2_InitUpgradeEvent with the same upgrades, so recipes are built from upgrades whose
 * settings are loaded. It keeps its own handler list, so it reaches only listeners of this class.
 */
public class CH2_InitRecipieEvent extends CH2_InitUpgradeEvent {
	private static HandlerList handlers = new HandlerList();

	public CH2_InitRecipieEvent(HashMap<String, Upgrade> map) {
		super(map);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
