// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
