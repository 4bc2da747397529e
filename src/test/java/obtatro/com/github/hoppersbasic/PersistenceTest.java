/*
 * Checks that a comparable hopper outlives chunk unloads, server restarts and /hopper-reload,
 * measuring the STONE it moves from the upper chest into the chest below.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PersistenceTest {
	/**
	 * Op and guest join; the upper chest holds five DIAMOND and five STONE above a hopper facing
	 * down onto an empty chest.
	 */
	static final String[] BLOCKS = { "join admin op", "join guest", "tick 10", "block 0 65 0 CHEST",
			"put 0 65 0 0 DIAMOND 5", "put 0 65 0 1 STONE 5", "block 0 64 0 HOPPER down", "block 0 63 0 CHEST" };

	/** The STONE count in the lower chest as printed by the show line marked with tag. */
	static int stone(String out, String tag) {
		// Reads the first STONE count in that output, e.g. "slot 0: STONE x5" gives 5; with no
		// STONE line it gives 0.
		Matcher m = Pattern.compile("STONE x(\\d+)").matcher(after(out, "show 0 63 0 " + tag));
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	@Test
	public void hopperIsSavedOnUnloadAndBackOnLoad() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), lines(BLOCKS, comparable(0, 64, 0, "STONE"), "unload 0 0",
				"tick 100", "show 0 63 0 #unloaded", "load 0 0", "tick 100", "show 0 63 0 #loaded"));
		// Nothing moves while the chunk is unloaded; after loading, all five STONE arrive within
		// 100 ticks.
		assertEquals(0, stone(out, "#unloaded"));
		assertEquals(5, stone(out, "#loaded"));
	}

	@Test
	public void hopperIsUpgradedAgainAfterRestart() throws Exception {
		File dir = ServerRun.newFolder();
		ServerRun.run(dir, lines(BLOCKS, comparable(0, 64, 0, "STONE")));
		// The second run on the same folder restarts the server and places the same blocks again;
		// the hopper is still comparable, so DIAMOND stays and STONE moves.
		String out = ServerRun.run(dir, lines(BLOCKS, "tick 100", "click admin 0 64 0", "tick 1", "view admin",
				"show 0 65 0", "show 0 63 0 #after"));
		assertTrue(after(out, "view admin").startsWith("window \"[C]Comparable Hopper\""));
		assertEquals("block 0 65 0: CHEST\n  slot 0: DIAMOND x5\n", after(out, "show 0 65 0"));
		assertEquals(5, stone(out, "#after"));
	}

	@Test
	public void reloadNeedsPermissionAndKeepsTheRate() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), lines(BLOCKS, "put 0 65 0 1 STONE 40",
				comparable(0, 64, 0, "STONE"), "tick 60", "show 0 63 0 #a", "tick 40", "show 0 63 0 #b",
				"chat guest /hopper-reload", "chat admin /hopper-reload", "tick 60", "show 0 63 0 #c", "tick 40",
				"show 0 63 0 #d", "/hopper-reload"));
		assertEquals("[guest] You do not have permisson to reload comparable hoppers 2.\n",
				after(out, "chat guest /hopper-reload"));
		assertTrue(after(out, "chat admin /hopper-reload").endsWith("[admin] You have reloaded comparable hoppers 2.\n"));
		assertTrue(after(out, "/hopper-reload").endsWith("[console] You have reloaded comparable hoppers 2.\n"));
		// STONE moved in the 40 ticks before the reloads and in the 40 ticks after; the two may
		// differ by at most one.
		int before = stone(out, "#b") - stone(out, "#a"), later = stone(out, "#d") - stone(out, "#c");
		assertTrue(before > 0);
		assertTrue(before + " then " + later, Math.abs(before - later) <= 1);
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		File dir = ServerRun.newFolder();
		// A ServerRun kept open lets config.yml be edited while the server runs and reloaded in
		// the same session.
		ServerRun server = new ServerRun(dir);
		server.send(lines(BLOCKS, "put 0 65 0 1 STONE 40", comparable(0, 64, 0, "STONE"), "tick 60"));
		Path config = new File(dir, "plugins/hoppersbasic/config.yml").toPath();
		String text = new String(Files.readAllBytes(config));
		// Sets a new reload message, hopper-amount 4 instead of 1, and effects off.
		text = text.replace("You have reloaded comparable hoppers 2.", "Reloaded!").replace("hopper-amount: 1",
				"hopper-amount: 4").replace("enable-effects: true", "enable-effects: false");
		Files.write(config, text.getBytes());
		String out = server.send("/hopper-reload", "tick 60", "show 0 63 0 #a", "tick 4", "show 0 63 0 #b");
		server.stop();
		assertTrue(out.contains("[console] Reloaded!"));
		// With hopper-amount 4 the 4-tick window gains exactly four STONE, and no effect line is
		// printed.
		assertEquals(4, stone(out, "#b") - stone(out, "#a"));
		assertFalse(out.contains("effect"));
	}
}
