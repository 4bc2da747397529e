/*
 * Static entry points for hopper item transfer that do nothing while the block receives redstone
 * power and otherwise delegate to the shared BlankUpgrade instance, plus a builder for the hopper
 * inventory title.
 */
package obtatro.com.github.hoppersbasic.helpers;

import java.util.Random;

import org.bukkit.block.Block;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.items.BlankUpgrade;
import obtatro.com.github.hoppersbasic.items.ComparableUpgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class ComparableHopper {
	static public Random random = new Random();

	/**
	 * Returns false without delegating while powered, otherwise whatever BlankUpgrade reports;
	 * pullItems and pushItems follow the same rule.
	 */
	public static boolean vacuumItems(Block block, HopperData tile) {
		boolean vacuumed = false;

		// Disabled if powered by normal redstone
		if (!block.isBlockPowered()) {
			vacuumed = BlankUpgrade.upgrade.vacuumItems(block, tile);
		}

		return vacuumed;
	}

	public static boolean pullItems(Block block, HopperData tile) {
		boolean pulled = false;

		// Disabled if powered by normal redstone
		if (!block.isBlockPowered()) {
			pulled =  BlankUpgrade.upgrade.pullItems(block, tile);
		}

		return pulled;
	}

	public static boolean pushItems(Block block, HopperData tile) {
		boolean pushed = false;

		// Disabled if powered by normal redstone
		if (!block.isBlockPowered()) {
			pushed =  BlankUpgrade.upgrade.pushItems(block, tile);
		}

		return pushed;
	}

	/**
	 * The title is the comparable upgrade's title when the tile has it, else the given original,
	 * prefixed by the tag of each registered upgrade the tile has, in getUpgrades order.
	 */
	public static String getInventoryTitle(final Block block, final HopperData tile, final String origonal) {
		String title = "";

		if (tile.has("comparable")) {
			title = ComparableUpgrade.getInventoryTitle();
		}

		String prefix = "";
        for(String id : ComparableHoppersPlugin.getUpgrades()){
            if(tile.has(id)){
				prefix += ComparableHoppersPlugin.getUpgrade(id).getTag();
            }
        }
		
		if (title == "") {
			title = origonal;
		}
		return prefix + title;
	}
}
