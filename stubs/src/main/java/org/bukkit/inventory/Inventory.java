// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** Slots of stacks; an empty slot gives null. */
public class Inventory {
	private final InventoryHolder holder;
	private final ItemStack[] items;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void clear() {
		for (int i = 0; i < items.length; i++)
			items[i] = null;
	}

	/** Tops up similar stacks, then fills empty slots; returns what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			// A null stack fails here with NullPointerException; Bukkit checks first and throws
			// IllegalArgumentException.
			int amount = stacks[n].getAmount();
			for (int pass = 0; pass < 2 && amount > 0; pass++) {
				for (int i = 0; i < items.length && amount > 0; i++) {
					ItemStack s = items[i];
					if (pass == 0 ? s != null && s.isSimilar(stacks[n]) : s == null) {
						if (s == null) {
							s = stacks[n].clone();
							s.setAmount(0);
							items[i] = s;
						}
						int put = Math.min(amount, s.getMaxStackSize() - s.getAmount());
						s.setAmount(s.getAmount() + put);
						amount -= put;
					}
				}
			}
			if (amount > 0) {
				ItemStack rest = stacks[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}
}
