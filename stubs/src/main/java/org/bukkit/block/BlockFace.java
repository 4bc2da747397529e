// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.block;

public enum BlockFace {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	public final int modX, modY, modZ;

	BlockFace(int x, int y, int z) {
		modX = x;
		modY = y;
		modZ = z;
	}

	public BlockFace getOppositeFace() {
		return values()[ordinal() ^ 1];
	}
}
