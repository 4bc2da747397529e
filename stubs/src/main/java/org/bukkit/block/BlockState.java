// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.block;

public interface BlockState {
	Block getBlock();

	byte getRawData();
}
