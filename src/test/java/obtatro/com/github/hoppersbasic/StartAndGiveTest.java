/*
 * Starts the stubbed server in a fresh temporary folder through ServerRun, feeds it console lines
 * and checks the printed output and the files the plugin writes. The tests cover the start-up log
 * and default config, timer values taken from spigot.yml and clamped, and /hopper-upgrade run by
 * an op, a plain player and the console. after() cuts the output into what each echoed input line
 * printed.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartAndGiveTest {

	@Test
	public void startLogsTimersLoadsUpgradesAndWritesConfig() throws Exception {
		File dir = ServerRun.newFolder();
		// Four ticks, a marker line, then one more tick, so after() can show that nothing loaded
		// in the first four ticks and that both upgrade messages come on the fifth.
		String out = ServerRun.run(dir, "tick 4", "# loaded?", "tick 1");
		assertTrue(out.contains("[INFO] CH2 - BasicTransferRate: 1"));
		assertTrue(out.contains("[INFO] CH2 - CheckThinkDelay: 4"));
		assertFalse(after(out, "tick 4").contains("Upgrades loading"));
		String fifth = after(out, "tick 1");
		assertTrue(fifth.contains("CH2 - Upgrades loading...") && fifth.contains("CH2 - Upgrades installed :D"));

		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(dir, "plugins/hoppersbasic/config.yml"));
		assertTrue(c.isString("lang.reload-plugin"));
		assertTrue(c.getBoolean("enable-effects"));
		assertEquals(8, c.getInt("world-settings.ticks-per.hopper-transfer"));
		assertEquals(80, c.getInt("world-settings.tiles-per-tick"));
		for (String id : new String[] { "comparable", "filter" }) {
			for (String key : new String[] { "enabled", "tag", "name", "display-name", "lore", "dropOnExplosion" })
				assertTrue(id + "." + key, c.get(id + "." + key) != null);
			for (int i = 0; i < 9; i++)
				assertTrue(c.isString(id + ".recipe.slot" + i));
		}
		assertEquals("GOLD_INGOT", c.getString("filter.recipe.slot4"));
	}

	@Test
	public void timerSettingsAreClampedAndTakenFromSpigot() throws Exception {
		File dir = ServerRun.newFolder();
		new File(dir, "plugins/hoppersbasic").mkdirs();
		// hopper-amount 6 becomes BasicTransferRate 6, while hopper-check 0 still gives
		// CheckThinkDelay 4, and tiles-per-tick -3 is raised to 1 and saved back to config.yml.
		java.nio.file.Files.write(new File(dir, "spigot.yml").toPath(),
				"world-settings:\n  hopper-amount: 6\n  ticks-per:\n    hopper-check: 0\n".getBytes());
		java.nio.file.Files.write(new File(dir, "plugins/hoppersbasic/config.yml").toPath(),
				"world-settings:\n  tiles-per-tick: -3\n".getBytes());
		String out = ServerRun.run(dir);
		assertTrue(out.contains("CH2 - BasicTransferRate: 6"));
		assertTrue(out.contains("CH2 - CheckThinkDelay: 4"));
		assertTrue(out.contains("CH2 - TilesPerTick: 1"));
		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(dir, "plugins/hoppersbasic/config.yml"));
		assertEquals(1, c.getInt("world-settings.tiles-per-tick"));
	}

	@Test
	public void hopperUpgradeListsGivesAndChecksPermissions() throws Exception {
		// Only admin is op, and ten ticks pass so the upgrades are loaded before any command; the
		// line without a player name is sent from the console.
		String out = ServerRun.run(ServerRun.newFolder(), "join admin op", "join guest", "tick 10",
				"chat admin /hopper-upgrade", "chat admin /hopper-upgrade comparable",
				"chat admin /hopper-upgrade filter guest", "chat admin /hopper-upgrade nosuch",
				"chat admin /hopper-upgrade comparable nobody", "chat guest /hopper-upgrade comparable",
				"perm guest hoppers.give.filter", "chat guest /hopper-upgrade filter", "/hopper-upgrade comparable",
				"inv admin", "inv guest");
		// The trailing newline makes this match the bare command's echo, not the longer echoes
		// that start with the same text.
		String list = after(out, "chat admin /hopper-upgrade\n");
		assertTrue(list.contains("[admin] Valid Upgrades:") && list.contains("[admin]  comparable")
				&& list.contains("[admin]  filter"));
		assertTrue(out.contains("[admin] You gave guest a Advanced Filter Upgrade."));
		assertTrue(out.contains("[admin] No sutch item nosuch."));
		assertTrue(out.contains("[admin] No sutch player nobody."));
		assertEquals("[guest] You do not have permisson to summon this item.\n",
				after(out, "chat guest /hopper-upgrade comparable"));
		assertEquals("", after(out, "/hopper-upgrade comparable"));
		assertEquals("inventory of admin:\n  slot 0: HOPPER x1 \"Comparable Hopper Upgrade\" [Upgrades a hopper into a "
				+ "Comparable hopper. | Upgrade adds a basic filter. | Shift left click a hopper to install.] "
				+ "{HideFlags=true, upgrade=true, upgradeID=comparable}\n", after(out, "inv admin"));
		// Guest got the filter twice, once from admin and once after being granted
		// hoppers.give.filter, so both land stacked as WEB x2 in slot 0.
		assertTrue(after(out, "inv guest").contains("slot 0: WEB x2 \"Advanced Filter Upgrade\""));
	}
}
