/*
 * Defines the filter upgrade, a cobweb item with id "filter" and tag "[F]" whose lore describes
 * refining a comparable hopper's filter. Its recipe puts a gold ingot at key 4, paper at keys 1,
 * 3, 5 and 7, and redstone at the rest. Both filter flags return true, whereas the comparable
 * upgrade returns false for isfilterRequired.
 */
package obtatro.com.github.hoppersbasic.items;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;

public class FilterUpgrade extends FunctionalUpgrade {
	/**
	 * Points at the most recently constructed instance.
	 */
	public static FilterUpgrade upgrade;

	public FilterUpgrade() {
		upgrade = this;
	}

	@Override
	public String getUpgradeID() {
		return "filter";
	}

	@Override
	public Material getDefaultMaterial() {
		return Material.WEB;
	}

	@Override
	public String getDefaultName() {
		return "Advanced Filter Upgrade";
	}

	@Override
	public String getDefaultTag() {
		return "[F]";
	}

	@Override
	public ArrayList<String> getDefaultLore() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("Upgrades a Comparable hoppers filter.");
		lore.add("Upgrade adds a more refined filter.");
		lore.add("Shift left click a coparable hopper to install.");
		return lore;
	}

	@Override
	public HashMap<Integer, Material> getDefaultRecipe() {
		HashMap<Integer, Material> recipe = new HashMap<Integer, Material>();
		recipe.put(0, Material.REDSTONE);
		recipe.put(1, Material.PAPER);
		recipe.put(2, Material.REDSTONE);
		recipe.put(3, Material.PAPER);
		recipe.put(4, Material.GOLD_INGOT);
		recipe.put(5, Material.PAPER);
		recipe.put(6, Material.REDSTONE);
		recipe.put(7, Material.PAPER);
		recipe.put(8, Material.REDSTONE);
		return recipe;
	}

	@Override
	public boolean filterRequired() {
		return true;
	}

	@Override
	public boolean isfilterRequired() {
		return true;
	}
}
