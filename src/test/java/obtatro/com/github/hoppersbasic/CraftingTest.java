/*
 * Checks crafting of the upgrade items: each recipe is given as nine grid entries, and the result
 * and the taken item are read from the output. One test edits config.yml to show recipes come from
 * it and may use an upgrade as an ingredient.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class CraftingTest {
	/**
	 * Nine space-separated entries, one per grid slot; the tests also use "-" for an empty slot
	 * and inv:0 for the item in the player's inventory slot 0.
	 */
	static final String COMPARABLE = "REDSTONE REDSTONE REDSTONE REDSTONE_COMPARATOR HOPPER REDSTONE_TORCH_ON REDSTONE REDSTONE REDSTONE";
	static final String FILTER = "REDSTONE PAPER REDSTONE PAPER GOLD_INGOT PAPER REDSTONE PAPER REDSTONE";

	@Test
	public void opCraftsAnUpgrade() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), "join admin op", "tick 10", "craft admin " + COMPARABLE,
				"take admin", "inv admin");
		assertTrue(after(out, "craft admin").startsWith("craft: HOPPER x1 \"Comparable Hopper Upgrade\""));
		assertTrue(after(out, "inv admin").contains("slot 0: HOPPER x1 \"Comparable Hopper Upgrade\" [Upgrades a hopper"
				+ " into a Comparable hopper. | Upgrade adds a basic filter. | Shift left click a hopper to install.]"
				+ " {HideFlags=true, upgrade=true, upgradeID=comparable}"));
	}

	@Test
	public void craftingNeedsPermission() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), "join guest", "tick 10", "craft guest " + COMPARABLE,
				"take guest", "inv guest", "perm guest hoppers.crafting.filter", "craft guest " + FILTER, "take guest",
				"inv guest");
		// Without permission the result slot still shows the upgrade, with lore saying the player
		// may not craft it, and taking it is refused.
		assertTrue(after(out, "craft guest REDSTONE REDSTONE").contains(
				"\"Comparable Hopper Upgrade\" [You do not have permisson to craft this item.]"));
		assertEquals("take: refused\n", after(out, "take guest"));
		assertEquals("inventory of guest:\n", after(out, "inv guest"));
		assertTrue(out.contains("craft: WEB x1 \"Advanced Filter Upgrade\""));
		// lastIndexOf picks the final inv guest listing, taken after the filter was crafted with
		// hoppers.crafting.filter.
		assertTrue(out.substring(out.lastIndexOf("> inv guest")).contains(": WEB x1 \"Advanced Filter Upgrade\""));
	}

	@Test
	public void upgradeIsNoIngredientOfOrdinaryRecipes() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), "join admin op", "tick 10", "chat admin /hopper-upgrade comparable",
				"craft admin - inv:0 - - MINECART - - - -", "take admin", "craft admin - HOPPER - - MINECART - - - -",
				"take admin");
		// A comparable upgrade in the hopper slot of the hopper-minecart recipe gives no result,
		// while a plain hopper there still does.
		assertEquals("craft: no result\n", after(out, "craft admin - inv:0"));
		assertEquals("take: nothing\n", after(out, "take admin"));
		assertEquals("craft: HOPPER_MINECART x1\n", after(out, "craft admin - HOPPER"));
	}

	@Test
	public void recipesComeFromConfigAndMayUseUpgrades() throws Exception {
		File dir = ServerRun.newFolder();
		// A first run of one tick writes the default config.yml that is edited next.
		ServerRun.run(dir, "tick 10");
		Path config = new File(dir, "plugins/hoppersbasic/config.yml").toPath();
		String text = new String(Files.readAllBytes(config));
		// The comparable recipe's slot4 becomes DIAMOND, the filter recipe's slot4 becomes the
		// comparable upgrade, and the first slot0 REDSTONE becomes empty.
		text = text.replace("slot4: HOPPER", "slot4: DIAMOND").replace("slot4: GOLD_INGOT", "slot4: comparable")
				.replaceFirst("slot0: REDSTONE", "slot0: ''");
		Files.write(config, text.getBytes());
		String out = ServerRun.run(dir, "join admin op", "tick 10", "craft admin " + COMPARABLE,
				"craft admin " + COMPARABLE.replace(" HOPPER ", " DIAMOND ").replaceFirst("REDSTONE", "-"),
				"take admin",
				"craft admin " + FILTER.replace("GOLD_INGOT", "HOPPER"),
				"craft admin " + FILTER.replace("GOLD_INGOT", "inv:0"), "take admin", "inv admin");
		// The old recipe no longer crafts; the one with "-" first and DIAMOND in the middle does.
		assertEquals("craft: no result\n", after(out, "craft admin " + COMPARABLE));
		assertTrue(after(out, "craft admin - REDSTONE REDSTONE REDSTONE_COMPARATOR DIAMOND")
				.startsWith("craft: HOPPER x1 \"Comparable Hopper Upgrade\""));
		// A plain hopper does not stand in for the comparable upgrade in the filter recipe; the
		// upgrade from slot 0 does, and is used up.
		assertEquals("craft: no result\n", after(out, "craft admin REDSTONE PAPER REDSTONE PAPER HOPPER"));
		assertTrue(after(out, "craft admin REDSTONE PAPER REDSTONE PAPER inv:0").startsWith("craft: WEB x1"));
		String inv = after(out, "inv admin");
		assertTrue(inv.contains("slot 0: WEB x1") && !inv.contains("Comparable Hopper Upgrade"));
	}
}
