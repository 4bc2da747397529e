/*
 * Checks the import of a legacy world/hoppers.yml into the hoppers and placed tables across its
 * file layouts, that the file is then deleted, and that an imported hopper behaves as upgraded.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ImportTest {

	/**
	 * Writes the given text as world/hoppers.yml in a fresh server folder.
	 */
	static File world(String hoppersYml) throws Exception {
		File dir = ServerRun.newFolder();
		new File(dir, "world").mkdirs();
		Files.write(new File(dir, "world/hoppers.yml").toPath(), hoppersYml.getBytes());
		return dir;
	}

	@Test
	public void oldHoppersYmlIsImportedAndDeleted() throws Exception {
		File dir = world("ver: 0.2.0\nh1:\n  X: 37\n  Y: 64\n  Z: -5\n  chunkX: 2\n  chunkZ: -1\n  comparable: true\n"
				+ "h2:\n  X: 3\n  Y: 64\n  Z: 3\n  chunkX: 0\n  chunkZ: 0\n  comparable: false\n");
		String out = ServerRun.run(dir, "join admin", "block 37 64 -5 HOPPER", "block 37 63 -5 CHEST",
				"block 3 64 3 HOPPER", "tick 70", "put 37 64 -5 0 STONE 1", "move 37 64 -5 37 63 -5",
				"click admin 37 64 -5", "tick 1", "view admin");
		assertTrue(out.contains("[INFO] Exporting world\\hoppers.yml to SQL DB.\n"));
		assertTrue(out.contains("[INFO] Complete: 2 hoppers imported.\n"));
		assertFalse(new File(dir, "world/hoppers.yml").exists());
		// Only h1 gets a hoppers row: under the 0.2.0 layout its comparable flag makes it
		// upgraded, while h2 is not comparable.
		assertEquals(Arrays.asList("37 64 -5 1 1"),
				ServerRun.query(dir, "SELECT blockX, blockY, blockZ, comparable, upgraded FROM hoppers"));
		// h1's chunk 2 -1 and position go to placed; h2 gets no row there.
		assertEquals(Arrays.asList("2 -1 37 64 -5 hopper"),
				ServerRun.query(dir, "SELECT chunkX, chunkZ, blockX, blockY, blockZ, placed FROM placed"));
		// The imported hopper cancels a vanilla move and opens as [C]Comparable Hopper, like one
		// upgraded in play.
		assertEquals("move: cancelled STONE x1\n", after(out, "move 37 64 -5"));
		assertTrue(after(out, "view admin").startsWith("window \"[C]Comparable Hopper\""));
	}

	@Test
	public void laterLayoutsSkipEarlierStepsAndMissingHoppers() throws Exception {
		// 0.2.1: the 0.2.0 step that marks comparable entries upgraded does not run, black slots become filter slots.
		File dir = world("ver: 0.2.1\nh1:\n  X: -3\n  Y: 64\n  Z: 20\n  chunkX: -1\n  chunkZ: 1\n  comparable: true\n"
				+ "  upgraded: true\n  filter: true\n  black: true\n  black_0:\n    ==: org.bukkit.inventory.ItemStack\n"
				+ "    type: STONE\nh2:\n  X: 5\n  Y: 64\n  Z: 5\n  chunkX: 0\n  chunkZ: 0\n  comparable: true\n"
				+ "h3:\n  X: 6\n  Y: 64\n  Z: 6\n  chunkX: 0\n  chunkZ: 0\n  comparable: true\n  upgraded: true\n");
		String out = ServerRun.run(dir, "block -3 64 20 HOPPER", "block 5 64 5 HOPPER", "tick 1");
		// All three entries count as imported although h3 has no hopper block in the world.
		assertTrue(out.contains("[INFO] Complete: 3 hoppers imported.\n"));
		// Only h1 remains: h2 is comparable but not marked upgraded, and h3 has no block.
		assertEquals(Arrays.asList("-3 64 20 1 1 1"),
				ServerRun.query(dir, "SELECT blockX, blockY, blockZ, comparable, filter, upgraded FROM hoppers"));
		// The black_0 entry is stored under slot0 in the slots text.
		assertTrue(ServerRun.query(dir, "SELECT slots FROM hoppers").get(0)
				.contains("slot0:\n  ==: org.bukkit.inventory.ItemStack\n  type: STONE"));

		// The current layout is exported as it stands, with X and Z relative to the chunk.
		dir = world("ver: SQL\nchunks:\n  1_0:\n    x: 1\n    z: 0\n    blocks:\n      2_64_3:\n        X: 2\n"
				+ "        Y: 64\n        Z: 3\n        comparable: true\n        upgraded: true\n");
		// The chunk key 1_0 puts block X 2 at world X 1*16+2 = 18, where the hopper is placed.
		out = ServerRun.run(dir, "block 18 64 3 HOPPER", "tick 1");
		assertTrue(out.contains("[INFO] Complete: 1 hoppers imported.\n"));
		assertEquals(Collections.singletonList("18 64 3"), ServerRun.query(dir, "SELECT blockX, blockY, blockZ FROM hoppers"));
	}
}
