/*
 * Tests the moves a comparable hopper makes, pulling, pushing, vacuuming dropped items, feeding
 * furnace sides and minecarts, and which vanilla moves next to an upgraded hopper are cancelled.
 * comparable(x, y, z, items...) installs the upgrade with those items on its white list.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static obtatro.com.github.hoppersbasic.ServerRun.comparable;
import static obtatro.com.github.hoppersbasic.ServerRun.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoveTest {
	static final String[] START = { "join admin op", "tick 10" };

	/**
	 * Each call uses a fresh server folder, with an op joined and ten ticks run before the given
	 * lines.
	 */
	static String run(Object... parts) throws Exception {
		return ServerRun.run(ServerRun.newFolder(), lines(START, lines(parts)));
	}

	@Test
	public void comparableHopperPullsOnlyWhiteListedItemsAndPushes() throws Exception {
		String out = run("block 0 65 0 CHEST", "put 0 65 0 0 DIAMOND 5", "put 0 65 0 1 STONE 5",
				"block 0 64 0 HOPPER down", "block 0 63 0 CHEST", comparable(0, 64, 0, "STONE"), "tick 200",
				"show 0 65 0", "show 0 63 0");
		// DIAMOND is not on the white list, so it stays in the upper chest while all five STONE
		// pass down.
		assertEquals("block 0 65 0: CHEST\n  slot 0: DIAMOND x5\n", after(out, "show 0 65 0"));
		assertEquals("block 0 63 0: CHEST\n  slot 0: STONE x5\n", after(out, "show 0 63 0"));
		assertTrue(after(out, "tick 200").contains("[world] effect COLOURED_DUST at 0."));
	}

	@Test
	public void vacuumTakesOnlyWhiteListedItems() throws Exception {
		String out = run("block 0 64 0 HOPPER", comparable(0, 64, 0, "DIAMOND"), "drop 0 65 0 DIAMOND 3",
				"drop 0 65 0 STONE 2", "tick 80", "show 0 64 0", "show 0 65 0");
		assertEquals("block 0 64 0: HOPPER\n  slot 0: DIAMOND x3\n", after(out, "show 0 64 0"));
		// The dropped STONE is left lying above the hopper.
		assertEquals("block 0 65 0: AIR\n  entity: item STONE x2\n", after(out, "show 0 65 0"));
	}

	@Test
	public void furnaceSidesTakeOreFuelAndGiveResult() throws Exception {
		// The hopper above feeds ore into furnace slot 0, the one on the west side facing east
		// feeds coal into slot 1, and the one below takes the IRON_INGOT from slot 2.
		String out = run("block 10 65 0 FURNACE", "put 10 65 0 2 IRON_INGOT 2", "block 10 66 0 HOPPER down",
				comparable(10, 66, 0, "IRON_ORE"), "put 10 66 0 0 IRON_ORE 3", "block 9 65 0 HOPPER east",
				comparable(9, 65, 0, "COAL"), "put 9 65 0 0 COAL 2", "block 10 64 0 HOPPER",
				comparable(10, 64, 0, "IRON_INGOT"), "tick 200", "show 10 65 0", "show 10 64 0");
		assertEquals("block 10 65 0: FURNACE\n  slot 0: IRON_ORE x3\n  slot 1: COAL x2\n", after(out, "show 10 65 0"));
		assertEquals("block 10 64 0: HOPPER\n  slot 0: IRON_INGOT x2\n", after(out, "show 10 64 0"));
	}

	@Test
	public void receivingComparableHopperAppliesItsWhiteList() throws Exception {
		String out = run("block 0 65 0 HOPPER", comparable(0, 65, 0, "STONE", "DIAMOND"), "put 0 65 0 0 STONE 2",
				"put 0 65 0 1 DIAMOND 2", "block 0 64 0 HOPPER", comparable(0, 64, 0, "STONE"), "tick 200",
				"show 0 65 0", "show 0 64 0");
		// The lower hopper's list holds only STONE, so the upper one keeps its DIAMOND although
		// its own list allows it.
		assertEquals("block 0 65 0: HOPPER\n  slot 1: DIAMOND x2\n", after(out, "show 0 65 0"));
		assertEquals("block 0 64 0: HOPPER\n  slot 0: STONE x2\n", after(out, "show 0 64 0"));
	}

	@Test
	public void pushesIntoMinecartOnRails() throws Exception {
		String out = run("block 0 64 0 HOPPER", comparable(0, 64, 0, "STONE"), "put 0 64 0 0 STONE 2",
				"block 0 63 0 RAILS", "cart 0 63 0 chest", "tick 200", "show 0 63 0");
		// The chest minecart on the rail below receives both STONE.
		assertEquals("block 0 63 0: RAILS\n  entity: chest minecart\n    slot 0: STONE x2\n", after(out, "show 0 63 0"));
	}

	@Test
	public void poweredHopperRests() throws Exception {
		String out = run("block 0 64 0 HOPPER", comparable(0, 64, 0, "STONE"), "put 0 64 0 0 STONE 2",
				"block 0 63 0 CHEST", "power 0 64 0 on", "tick 100", "show 0 63 0 #on", "power 0 64 0 off", "tick 100",
				"show 0 63 0 #off");
		// While powered the hopper moves nothing; once unpowered it delivers both STONE.
		assertEquals("block 0 63 0: CHEST\n", after(out, "show 0 63 0 #on"));
		assertEquals("block 0 63 0: CHEST\n  slot 0: STONE x2\n", after(out, "show 0 63 0 #off"));
	}

	@Test
	public void vanillaMovesAroundUpgradedHopperAreGuarded() throws Exception {
		String out = run("block 0 64 0 HOPPER", comparable(0, 64, 0, "STONE"), "put 0 64 0 0 STONE 3",
				"block 0 63 0 CHEST", "block 0 65 0 HOPPER east", "put 0 65 0 0 DIAMOND 2", "put 0 65 0 1 STONE 2",
				"block 1 65 0 CHEST", "block -1 64 0 HOPPER east", "put -1 64 0 0 DIAMOND 1",
				"move 0 64 0 0 63 0", "move 0 65 0 0 64 0", "move 0 65 0 1 65 0 #1", "move 0 65 0 1 65 0 #2",
				"move 0 65 0 1 65 0 #3", "move -1 64 0 0 64 0 #diamond", "put -1 64 0 0 STONE 1",
				"move -1 64 0 0 64 0 #stone", "drop 0 65 0 STONE 1", "suck 0 64 0", "block 5 64 0 HOPPER",
				"drop 5 65 0 STONE 1", "suck 5 64 0");
		// A vanilla move out of the comparable hopper is cancelled, as is one of DIAMOND into it
		// from the hopper above.
		assertEquals("move: cancelled STONE x1\n", after(out, "move 0 64 0 0 63 0"));
		assertEquals("move: cancelled DIAMOND x1\n", after(out, "move 0 65 0 0 64 0"));
		// The hopper above may pass its two DIAMOND east into the chest, but the third move, of
		// STONE, which the hopper below white-lists, is cancelled.
		assertEquals("move: moved DIAMOND x1\n", after(out, "move 0 65 0 1 65 0 #1"));
		assertEquals("move: moved DIAMOND x1\n", after(out, "move 0 65 0 1 65 0 #2"));
		assertEquals("move: cancelled STONE x1\n", after(out, "move 0 65 0 1 65 0 #3"));
		// From the side hopper, DIAMOND is refused and white-listed STONE is let in.
		assertEquals("move: cancelled DIAMOND x1\n", after(out, "move -1 64 0 0 64 0 #diamond"));
		assertEquals("move: moved STONE x1\n", after(out, "move -1 64 0 0 64 0 #stone"));
		// Picking up a dropped item is cancelled for the comparable hopper but allowed for the
		// plain one at 5 64 0.
		assertEquals("suck: cancelled STONE x1\n", after(out, "suck 0 64 0"));
		assertEquals("suck: took STONE x1\n", after(out, "suck 5 64 0"));
	}
}
