/*
 * Checks what an upgraded hopper leaves behind when broken or blown up: which items drop, who may
 * pick up the upgrade items, and that its rows leave the hoppers and placed tables so neither a
 * new hopper at that spot nor a restart brings it back.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static obtatro.com.github.hoppersbasic.ServerRun.comparable;
import static obtatro.com.github.hoppersbasic.ServerRun.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class BreakTest {
	/**
	 * Shared start: an op and a guest join, the hopper at 0 64 0 gets the Comparable upgrade, the
	 * op sneak-clicks a Filter upgrade into it, and two STONE go into its slot 0.
	 */
	static final String[] UPGRADED = lines("join admin op", "join guest", "tick 10", "block 0 64 0 HOPPER",
			comparable(0, 64, 0), "chat admin /hopper-upgrade filter", "sneak admin on", "click admin 0 64 0",
			"sneak admin off", "put 0 64 0 0 STONE 2");

	@Test
	public void breakingDropsUpgradesAndForgetsTheHopper() throws Exception {
		File dir = ServerRun.newFolder();
		String out = ServerRun.run(dir, lines(UPGRADED, "break admin 0 64 0", "tick 2", "show 0 64 0",
				"block 0 64 0 HOPPER", "block 0 63 0 CHEST", "put 0 64 0 0 STONE 1", "move 0 64 0 0 63 0"));
		String shown = after(out, "show 0 64 0");
		assertTrue(shown.contains("entity: item HOPPER x1\n") && shown.contains("entity: item STONE x2\n"));
		assertTrue(shown.contains("entity: item HOPPER x1 \"Comparable Hopper Upgrade\""));
		assertTrue(shown.contains("entity: item WEB x1 \"Advanced Filter Upgrade\""));
		// Five lines are the block header plus the four drops checked above, so nothing else fell.
		assertEquals(5, shown.split("\n").length);
		// A new hopper at the same spot lets a plain move pass, where an upgraded one has such
		// moves cancelled (see MoveTest).
		assertEquals("move: moved STONE x1\n", after(out, "move 0 64 0 0 63 0"));
		assertEquals(0, ServerRun.query(dir, "SELECT * FROM hoppers").size());
	}

	@Test
	public void aBrokenHopperIsNotTrackedAfterARestart() throws Exception {
		File dir = ServerRun.newFolder();
		ServerRun.run(dir, lines("join admin op", "tick 10", "block 0 64 0 HOPPER", comparable(0, 64, 0),
				"break admin 0 64 0", "tick 2"));
		// Running the same folder again restarts the server; the hopper placed here must not be
		// taken for the broken comparable one, so the chest below stays empty after 100 ticks.
		String out = ServerRun.run(dir, lines("block 0 64 0 HOPPER", "block 0 63 0 CHEST", "put 0 64 0 0 STONE 3",
				"tick 100", "show 0 63 0"));
		assertEquals("block 0 63 0: CHEST\n", after(out, "show 0 63 0"));
		assertEquals(0, ServerRun.query(dir, "SELECT * FROM placed").size());
	}

	@Test
	public void explosionDropsOnlyUpgradesThatAllowIt() throws Exception {
		File dir = ServerRun.newFolder();
		String[] explode = lines("join admin op", "tick 10", "block 10 64 0 HOPPER", comparable(10, 64, 0),
				"block 12 64 0 HOPPER", comparable(12, 64, 0), "explode 10 64 0 1", "break admin 12 64 0", "tick 2",
				"show 10 64 0", "show 12 64 0");
		String out = ServerRun.run(dir, explode);
		assertTrue(after(out, "show 10 64 0").contains("\"Comparable Hopper Upgrade\""));

		Path config = new File(dir, "plugins/hoppersbasic/config.yml").toPath();
		String text = new String(Files.readAllBytes(config));
		// replaceFirst switches off only the first dropOnExplosion entry; the same script then
		// runs again on this folder.
		Files.write(config, text.replaceFirst("dropOnExplosion: true", "dropOnExplosion: false").getBytes());
		out = ServerRun.run(dir, explode);
		// With the setting off, the exploded hopper at 10 64 0 drops only the plain hopper item,
		// while the one a player broke still drops its upgrade.
		assertEquals("block 10 64 0: AIR\n  entity: item HOPPER x1\n", after(out, "show 10 64 0"));
		assertTrue(after(out, "show 12 64 0").contains("\"Comparable Hopper Upgrade\""));
	}

	@Test
	public void onlyOpsOrHoldersPickUpUpgradeItems() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), lines(UPGRADED, "break admin 0 64 0", "tick 2",
				"pickup guest 0 64 0 #1", "perm guest hoppers.hold.comparable", "pickup guest 0 64 0 #2",
				"pickup admin 0 64 0", "inv guest", "inv admin"));
		String first = after(out, "pickup guest 0 64 0 #1");
		assertTrue(first.contains("pickup: took HOPPER x1\n") && first.contains("pickup: took STONE x2\n"));
		// Without a hoppers.hold permission the guest takes the ordinary items but is refused both
		// upgrade items; with hoppers.hold.comparable only the Filter upgrade stays refused, and
		// the op takes it.
		assertTrue(first.contains("pickup: refused HOPPER x1 \"Comparable") && first.contains("pickup: refused WEB"));
		String second = after(out, "pickup guest 0 64 0 #2");
		assertTrue(second.contains("pickup: took HOPPER x1 \"Comparable") && second.contains("pickup: refused WEB"));
		assertTrue(after(out, "pickup admin").startsWith("pickup: took WEB x1 \"Advanced Filter Upgrade\""));
		assertFalse(after(out, "inv guest").contains("WEB"));
	}
}
