/*
 * Fires Bukkit's inventory move and pickup events on demand and reports whether any listener
 * cancelled them, so hopper code can ask before moving items. While each event is dispatched, a
 * shared static flag is raised that listeners can read through isCH2Event to tell these events
 * apart from the server's own.
 */
package obtatro.com.github.hoppersbasic;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;

import obtatro.com.github.hoppersbasic.helpers.TransferHelper;

public class CH2_API
{
	private static boolean hopper2Event = false;

	public static boolean isCH2Event() 
	{
		return hopper2Event;
	}

	public static boolean canMoveItems(TransferHelper.TransferResult transfer, boolean intiator) 
	{
		if(transfer == null) return false;
		
		InventoryMoveItemEvent event = new InventoryMoveItemEvent(transfer.source, transfer.item, transfer.destination, intiator);
		
		// Saving and restoring the earlier flag value keeps it correct when a listener starts
		// another check while this one is still dispatching.
		boolean state = hopper2Event;
		
		hopper2Event = true;
		
		Bukkit.getServer().getPluginManager().callEvent(event);
		hopper2Event = state;

		if(event.isCancelled()) return false;
		return true;
	}

	public static boolean canVacuumItems(Inventory inventory, Item item) 
	{
		// Null input counts as allowed here, while canMoveItems refuses a null transfer.
		if(inventory == null || item == null) return true;
		
		InventoryPickupItemEvent event = new InventoryPickupItemEvent(inventory, item);
		boolean state = hopper2Event;
		
		hopper2Event = true;
		
		Bukkit.getServer().getPluginManager().callEvent(event);
		hopper2Event = state;

		if(event.isCancelled()) return false;
		return true;
	}
}
