// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A name, op or not, exact permission nodes, sneaking, an inventory, a cursor and at most one open window. */
public class HumanEntity implements InventoryHolder {
	private final String name;
	private final boolean op;
	public final Set<String> permissions = new HashSet<>();
	public boolean sneaking;
	private final PlayerInventory inventory = new PlayerInventory(this);
	public final CraftingInventory crafting = new CraftingInventory(this);
	private ItemStack cursor;
	private InventoryView window;
	private int windows;

	public HumanEntity(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Only an exact node in the set counts; op status grants nothing here, unlike Bukkit, where
	 * ops hold op-default permissions.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	public InventoryView getOpenWindow() {
		return window;
	}

	/** InventoryOpenEvent first; the window opens only if it is not cancelled. */
	public InventoryView openInventory(Inventory inventory) {
		InventoryView view = new InventoryView(this, inventory, inventory.getTitle(), ++windows);
		InventoryOpenEvent event = new InventoryOpenEvent(view);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return null;
		closeInventory();
		inventory.getViewers().add(this);
		return window = view;
	}

	/**
	 * Closing fires no InventoryCloseEvent here, unlike Bukkit.
	 */
	public void closeInventory() {
		if (window != null)
			window.getTopInventory().getViewers().remove(this);
		window = null;
	}
}
