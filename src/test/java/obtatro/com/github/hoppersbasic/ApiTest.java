/*
 * Packs the test plugin into plugins/extra.jar, runs one scripted server session and checks that a
 * second plugin depending on hoppersbasic can add an upgrade, receive the register, think, break
 * and restart events, and cancel a placement. Each assertion reads the output that follows one
 * command, so tags such as #again keep equal commands apart.
 */
package obtatro.com.github.hoppersbasic;

import static obtatro.com.github.hoppersbasic.ServerRun.after;
import static obtatro.com.github.hoppersbasic.ServerRun.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

import obtatro.com.github.hoppersbasic.testplugin.ExtraPlugin;

public class ApiTest {

	/** plugins/extra.jar: the test plugin's classes and its plugin.yml. */
	static void extraJar(File dir) throws Exception {
		new File(dir, "plugins/extra").mkdirs();
		// Turns on the test plugin's comparable-upgrade-required setting, which is why its upgrade
		// is refused on a hopper without the Comparable upgrade in the click check below.
		Files.write(new File(dir, "plugins/extra/config.yml").toPath(), "extra:\n  comparable-upgrade-required: true\n".getBytes());
		// Finds the compiled test classes through ExtraPlugin's code source, so the jar holds
		// whatever the test build produced.
		Path classes = new File(ExtraPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "plugins/extra.jar")))) {
			jar.putNextEntry(new JarEntry("plugin.yml"));
			// depend makes the server load hoppersbasic first, and the extra command must be
			// declared here for the script's /extra lines to reach the plugin.
			jar.write(("name: extra\nmain: " + ExtraPlugin.class.getName() + "\ndepend: [hoppersbasic]\ncommands:\n  extra: {}\n").getBytes());
			// Copies each file of the testplugin package folder into the jar under its package
			// path.
			for (File f : classes.resolve("obtatro/com/github/hoppersbasic/testplugin").toFile().listFiles()) {
				jar.putNextEntry(new JarEntry("obtatro/com/github/hoppersbasic/testplugin/" + f.getName()));
				jar.write(Files.readAllBytes(f.toPath()));
			}
		}
	}

	@Test
	public void anotherPluginBuildsOnTheApi() throws Exception {
		File dir = ServerRun.newFolder();
		extraJar(dir);
		String out = ServerRun.run(dir, lines("join admin op", "tick 10", "chat admin /hopper-upgrade",
				"chat admin /hopper-upgrade extra", "inv admin", "block 0 64 0 HOPPER", "sneak admin on",
				"click admin 0 64 0", "sneak admin off", "hand admin empty", "block 3 64 3 STONE", "/extra place 3 64 3",
				"tick 100", "unload 0 0", "tick 40 #unloaded", "load 0 0", "tick 20 #again", "break admin 3 64 3",
				"tick 2 #break",
				"block 5 65 5 CHEST", "put 5 65 5 0 STONE 3", "block 5 64 5 HOPPER", "block 5 63 5 CHEST",
				ServerRun.comparable(5, 64, 5, "STONE"), "tick 40", "show 5 63 5", "put 5 64 5 0 STONE 1",
				"block 7 64 7 HOPPER", "put 7 64 7 0 STONE 1", "block 7 63 7 CHEST", "move 7 64 7 7 63 7",
				"hand admin empty", "chat admin /hopper-upgrade comparable", "place admin 9 64 9", "hand admin HOPPER 1",
				"place admin 10 64 9", "chat admin /hopper-upgrade comparable", "/extra cancel",
				"place admin 11 64 9", "inv admin #end", "craft admin " + CraftingTest.COMPARABLE, "take admin",
				"chat admin /hopper-reload", "/extra lang hello", "/extra lang missing"));
		assertTrue(after(out, "chat admin /hopper-upgrade\n").contains("[admin]  extra"));
		assertTrue(after(out, "inv admin").contains("slot 0: DIAMOND x1 \"Extra Upgrade\" [An upgrade of another plugin.]"));
		assertTrue(after(out, "click admin 0 64 0").contains(
				"[admin] This upgrade require a Comparable Hopper Upgrade to be installed first."));
		assertTrue(out.contains("[INFO] extra: db world open=true"));
		String placed = after(out, "/extra place");
		assertTrue(placed.contains("extra: registered 3"));
		String ticks = after(out, "tick 100");
		// split with limit -1 keeps trailing empty strings, so pieces minus one counts the matches
		// even when the text ends with one, e.g. "a T b T" split on T gives 3 pieces, so 2 thinks.
		int thinks = ticks.split("extra: think 3", -1).length - 1;
		// Over 100 ticks the registered tile must come due two or three times.
		assertTrue("thinks " + thinks, thinks >= 2 && thinks <= 3);
		assertTrue(after(out, "unload 0 0").contains("extra: unregistered 3"));
		// A length of at most 2 means at most one think after the chunk unload.
		assertTrue(after(out, "tick 40 #unloaded").split("extra: think 3", -1).length <= 2);
		assertTrue(after(out, "load 0 0").contains("extra: registered 3"));
		assertTrue(after(out, "tick 20 #again").contains("extra: think 3"));
		// The player's break of 3 64 3 reaches the plugin's break event with exploded false.
		assertTrue(after(out, "tick 2 #break").contains("extra: broken 3 exploded=false"));
		assertEquals("block 5 63 5: CHEST\n", after(out, "show 5 63 5"));
		assertEquals("move: moved STONE x1\n", after(out, "move 7 64 7"));
		assertTrue(after(out, "chat admin /hopper-reload").contains("extra: restart"));
		String lang = after(out, "/extra lang hello");
		assertTrue(lang.contains("[console] Hello from extra") && lang.contains("extra: coloured=true"));
		assertTrue(after(out, "/extra lang missing").contains("[console] <CONFIG ERROR>"));
		// The placement at 9 64 9 reports the upgrade tag, the block placed against and the
		// player; the one at 10 64 9 prints no such line, and after /extra cancel the one at 11 64
		// 9 is cancelled.
		assertEquals("[INFO] extra: placed comparable at 9 64 9 against 9 63 9 by admin tag comparable\n"
				+ "place: placed HOPPER\n", after(out, "place admin 9 64 9"));
		assertEquals("place: placed HOPPER\n", after(out, "place admin 10 64 9"));
		assertTrue(after(out, "place admin 11 64 9").endsWith("place: cancelled\n"));
		assertTrue(after(out, "inv admin #end").contains("\"Comparable Hopper Upgrade\""));
		assertEquals("take: refused\n", after(out, "take admin"));
	}
}
