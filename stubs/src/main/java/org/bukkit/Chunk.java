// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit;

public class Chunk {
	private final World world;
	private final int x, z;
	boolean loaded;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean load() {
		if (!loaded)
			world.setChunkLoaded(this, true);
		return true;
	}

	/**
	 * Always returns true here, while Bukkit's unload can refuse and return false.
	 */
	public boolean unload() {
		if (loaded)
			world.setChunkLoaded(this, false);
		return true;
	}
}
