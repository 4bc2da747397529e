// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An entity at a location in the world; remove() takes it out of the world. */
public class CraftEntity implements Entity {
	private final UUID id = UUID.randomUUID();
	private final Location location;

	public CraftEntity(Location location) {
		this.location = location;
	}

	public UUID getUniqueId() {
		return id;
	}

	/**
	 * The stored Location itself is returned, so changing it moves this entity, where Bukkit's
	 * getLocation gives a fresh copy each call.
	 */
	public Location getLocation() {
		return location;
	}

	public void remove() {
		location.getWorld().entities.remove(this);
	}

	public static class CraftItem extends CraftEntity implements Item {
		private ItemStack stack;

		public CraftItem(Location location, ItemStack stack) {
			super(location);
			this.stack = stack;
		}

		public ItemStack getItemStack() {
			return stack;
		}

		public void setItemStack(ItemStack stack) {
			this.stack = stack;
		}

		@Override
		public String toString() {
			return "item " + stack;
		}
	}

	public static class CraftMinecart extends CraftEntity {
		private final Inventory inventory;
		private final String kind;

		public CraftMinecart(Location location, String kind, int size) {
			super(location);
			this.kind = kind;
			this.inventory = new CraftInventory((org.bukkit.inventory.InventoryHolder) this, size, kind + " minecart", null);
		}

		public Inventory getInventory() {
			return inventory;
		}

		@Override
		public String toString() {
			return kind + " minecart";
		}
	}

	public static class CraftMinecartChest extends CraftMinecart implements StorageMinecart {
		public CraftMinecartChest(Location location) {
			super(location, "chest", 27);
		}
	}

	public static class CraftMinecartHopper extends CraftMinecart implements HopperMinecart {
		public CraftMinecartHopper(Location location) {
			super(location, "hopper", 5);
		}
	}
}
