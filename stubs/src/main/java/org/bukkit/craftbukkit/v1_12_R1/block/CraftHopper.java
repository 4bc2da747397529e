// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;
import org.bukkit.block.Hopper;

public class CraftHopper extends CraftContainer implements Hopper {
	public CraftHopper(Block block) {
		super(block);
	}
}
