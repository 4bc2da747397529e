// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit;

import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any server already set; Bukkit's own setter throws once one is set.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Server.Spigot spigot() {
		return new Server.Spigot();
	}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new CraftInventory(holder, size, title, null);
	}
}
