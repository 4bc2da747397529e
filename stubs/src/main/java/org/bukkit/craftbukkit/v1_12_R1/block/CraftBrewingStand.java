// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;

public class CraftBrewingStand extends CraftContainer {
	public CraftBrewingStand(Block block) {
		super(block);
	}
}
