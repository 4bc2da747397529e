/*
 * Bukkit event that gives listeners the upgrades from a map's values as an array.
 */
package obtatro.com.github.hoppersbasic.events;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.items.Upgrade;

public class CH2_InitUpgradeEvent extends Event {
	private Upgrade[] upgrades;
	private static HandlerList handlers = new HandlerList();

	public CH2_InitUpgradeEvent(HashMap<String, Upgrade> map) {
		// The array is sized to the values collection and filled by toArray, so later changes to
		// the map do not change it, though the Upgrade objects themselves are shared.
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
