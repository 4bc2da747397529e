// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.inventory;

public enum InventoryAction {
	NOTHING, PICKUP_ALL, PICKUP_ONE, PICKUP_HALF, PLACE_ALL, PLACE_ONE, PLACE_SOME, SWAP_WITH_CURSOR, COLLECT_TO_CURSOR
}
