package obtatro.com.github.hoppersbasic.events;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.items.Upgrade;

/**
 * Fired after CH2_InitUpgradeEvent, so recipes are built from upgrades whose settings are loaded.
 */
public class CH2_InitRecipieEvent extends Event {
	private Upgrade[] upgrades;
	private static HandlerList handlers = new HandlerList();

	public CH2_InitRecipieEvent(HashMap<String, Upgrade> map) {
		Collection<Upgrade> set = map.values();
		upgrades = new Upgrade[set.size()];
		set.toArray(upgrades);
	}

	public Upgrade[] getUpgrades() {
		return upgrades;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
