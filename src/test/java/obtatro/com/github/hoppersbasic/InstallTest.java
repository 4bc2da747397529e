/*
 * Tests sneak-clicking a hopper with an upgrade item: the install, its refusals, the White List
 * window of a comparable hopper, and the title an upgraded hopper's window shows. Stored state is
 * read back from the hoppers and placed tables.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class InstallTest {
	static final String[] START = { "join admin op", "tick 10", "block 0 64 0 HOPPER" };

	@Test
	public void sneakClickInstallsTheUpgradeAndStoresIt() throws Exception {
		File dir = ServerRun.newFolder();
		String out = ServerRun.run(dir, ServerRun.lines(START, "chat admin /hopper-upgrade comparable",
				"chat admin /hopper-upgrade comparable", "sneak admin on", "click admin 0 64 0", "inv admin"));
		// The click is cancelled after the install message, so no hopper window opens.
		assertTrue(after(out, "click admin").endsWith(
				"[admin] You installed a Comparable Hopper Upgrade into this hopper.\nclick: cancelled\n"));
		// Two upgrades were given and one was used, so one stays in slot 0.
		assertTrue(after(out, "inv admin").contains("slot 0: HOPPER x1 \"Comparable Hopper Upgrade\""));
		// comparable and upgraded are set and filter is not; the placed row records chunk 0 0 and
		// the hopper.
		assertEquals(Arrays.asList("1 0 1"), ServerRun.query(dir, "SELECT comparable, filter, upgraded FROM hoppers"
				+ " WHERE blockX = 0 AND blockY = 64 AND blockZ = 0"));
		assertEquals(Arrays.asList("0 0 0 64 0 hopper"),
				ServerRun.query(dir, "SELECT chunkX, chunkZ, blockX, blockY, blockZ, placed FROM placed"));
	}

	@Test
	public void installIsRefusedWithoutComparableOrWhenPresent() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), ServerRun.lines(START, "chat admin /hopper-upgrade filter",
				"chat admin /hopper-upgrade comparable", "chat admin /hopper-upgrade comparable", "sneak admin on",
				"click admin 0 64 0", "view admin", "held admin 1", "click admin 0 64 0", "click admin 0 64 0 #2",
				"inv admin", "sneak admin off", "click admin 5 5 5"));
		// The Filter upgrade in hand is refused while no Comparable is installed, and no window
		// opens.
		assertEquals("[admin] This upgrade require a Comparable Hopper Upgrade to be installed first.\n"
				+ "click: window not opened\n", after(out, "click admin 0 64 0\n"));
		assertEquals("admin has no window open\n", after(out, "view admin"));
		// After held admin 1 selects the Comparable upgrade, the first click installs it and the
		// #2 click reports it already there.
		assertEquals("[admin] A Comparable Hopper Upgrade  is allready installed.\nclick: cancelled\n",
				after(out, "click admin 0 64 0 #2"));
		String inv = after(out, "inv admin");
		// The refused Filter upgrade stays in slot 0 and the second Comparable in slot 1.
		assertTrue(inv.contains("slot 0: WEB x1") && inv.contains("slot 1: HOPPER x1 \"Comparable Hopper Upgrade\""));
	}

	@Test
	public void whiteListWindowKeepsOneItemCopiesAndSavesOnClose() throws Exception {
		File dir = ServerRun.newFolder();
		// Sneak-clicking a hopper that has the Comparable upgrade opens its 9-slot White List
		// window.
		String out = ServerRun.run(dir, ServerRun.lines(START, ServerRun.comparable(0, 64, 0), "sneak admin on",
				"click admin 0 64 0 #w", "cursor admin STONE 5", "wclick admin 0 PLACE_ALL", "cursor admin DIAMOND 1",
				"wclick admin 1 PLACE_ALL", "wclick admin 1 PICKUP_ALL", "wclick admin 2 PLACE_ALL shift",
				"drag admin 3 4", "view admin", "close admin", "inv admin"));
		assertEquals("click: cancelled\n", after(out, "click admin 0 64 0 #w"));
		assertEquals("wclick: cancelled\n", after(out, "wclick admin 2 PLACE_ALL shift"));
		assertEquals("drag: cancelled\n", after(out, "drag admin"));
		// Placing five STONE leaves one in slot 0; the DIAMOND placed in slot 1 is picked back up
		// and stays on the cursor, while shift-clicks and drags are cancelled.
		assertEquals("window \"White List\" (9 slots), cursor: DIAMOND x1\n  slot 0: STONE x1\n", after(out, "view admin"));
		assertEquals("inventory of admin:\n", after(out, "inv admin"));
		String slots = ServerRun.query(dir, "SELECT slots FROM hoppers").get(0);
		// On close the slots are saved with STONE and without DIAMOND, and the player's inventory
		// stays empty.
		assertTrue(slots.contains("slot0:") && slots.contains("type: STONE") && !slots.contains("DIAMOND"));
	}

	@Test
	public void upgradedHopperWindowShowsItsTitle() throws Exception {
		String out = ServerRun.run(ServerRun.newFolder(), ServerRun.lines(START, ServerRun.comparable(0, 64, 0),
				"chat admin /hopper-upgrade filter", "sneak admin on", "click admin 0 64 0", "sneak admin off",
				"block 1 64 0 HOPPER", "click admin 1 64 0", "tick 1", "view admin #plain", "click admin 0 64 0", "view admin #before",
				"tick 1", "view admin #after"));
		assertEquals("window \"Item Hopper\" (5 slots), cursor: null\n", after(out, "view admin #plain"));
		assertEquals("window \"Item Hopper\" (5 slots), cursor: null\n", after(out, "view admin #before"));
		// The title changes a tick after the click: right after it the window reads Item Hopper,
		// like the plain hopper's.
		assertEquals("window \"[F][C]Comparable Hopper\" (5 slots), cursor: null\n", after(out, "view admin #after"));
	}
}
