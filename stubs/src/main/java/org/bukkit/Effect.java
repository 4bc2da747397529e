// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit;

public enum Effect {
	COLOURED_DUST, HAPPY_VILLAGER
}
