/*
 * Bukkit event whose listeners register upgrades by calling add, which forwards each one straight
 * to the plugin instance's register method; the event itself keeps no list.
 */
package obtatro.com.github.hoppersbasic.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.items.Upgrade;

public class CH2_RegisterUpgradeEvent extends Event {
	private static HandlerList handlers = new HandlerList();
	
	public void add(Upgrade upgrade){
		ComparableHoppersPlugin.getPlugin().register(upgrade);
	}

	public static HandlerList getHandlerList() {
        return handlers;
    }

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}
