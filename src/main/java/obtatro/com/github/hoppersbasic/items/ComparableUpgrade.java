/*
 * Defines the comparable upgrade, a hopper item with id "comparable" and tag "[C]" whose recipe
 * combines redstone, a comparator, a hopper and a redstone torch. The hopper and whitelist
 * inventory titles live in static fields. The constructor seeds them with defaults, and
 * postCreateConfig then replaces them with config values, so the static getters return the
 * defaults until that runs.
 */
package obtatro.com.github.hoppersbasic.items;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;

public class ComparableUpgrade extends FunctionalUpgrade {
	/**
	 * Holds the most recently constructed instance; building another one also resets both titles
	 * to their defaults.
	 */
	public static ComparableUpgrade upgrade;
	private static String title;
	private static String whiteListTitle;

	public ComparableUpgrade() {
		upgrade = this;
		title = "Comparable Hopper";
		whiteListTitle = "White List";
	}

	@Override
	public String getUpgradeID() {
		return "comparable";
	}

	@Override
	public Material getDefaultMaterial() {
		return Material.HOPPER;
	}

	@Override
	public String getDefaultName() {
		return "Comparable Hopper Upgrade";
	}

	@Override
	public String getDefaultTag() {
		return "[C]";
	}

	@Override
	public ArrayList<String> getDefaultLore() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("Upgrades a hopper into a Comparable hopper.");
		lore.add("Upgrade adds a basic filter.");
		lore.add("Shift left click a hopper to install.");
		return lore;
	}

	@Override
	public HashMap<Integer, Material> getDefaultRecipe() {
		// All nine keys 0 to 8 are filled: key 3 is the comparator, 4 the hopper, 5 the torch, and
		// every other key is redstone.
		HashMap<Integer, Material> recipe = new HashMap<Integer, Material>();
		recipe.put(0, Material.REDSTONE);
		recipe.put(1, Material.REDSTONE);
		recipe.put(2, Material.REDSTONE);
		recipe.put(3, Material.REDSTONE_COMPARATOR);
		recipe.put(4, Material.HOPPER);
		recipe.put(5, Material.REDSTONE_TORCH_ON);
		recipe.put(6, Material.REDSTONE);
		recipe.put(7, Material.REDSTONE);
		recipe.put(8, Material.REDSTONE);
		return recipe;
	}

	public static String getInventoryTitle() {
		return title;
	}

	/**
	 * Unlike getInventoryTitle, this passes the stored title through addColors.
	 */
	public static String getWhiteListInventoryTitle() {
		return ComparableHoppersPlugin.addColors(whiteListTitle);
	}

	@Override
	public void postCreateConfig(ConfigurationSection config) {
		if (!config.isString("inventory_title")) {
			config.set("inventory_title", title);
		}

		title = config.getString("inventory_title");

		if (!getConfig().isString("filter-inventory-title")) {
			getConfig().set("filter-inventory-title", whiteListTitle);
		}

		whiteListTitle = getConfig().getString("filter-inventory-title");
	}

	@Override
	public boolean isfilterRequired() {
		return false;
	}

	@Override
	public boolean filterRequired() {
		return true;
	}
}
