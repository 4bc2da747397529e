// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftBlock extends Block {
	public CraftBlock(World world, int x, int y, int z) {
		super(world, x, y, z);
	}
}
