// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
	private final Block block;

	public CraftBlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public byte getRawData() {
		return block.cell().data;
	}
}
