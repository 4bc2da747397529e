// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.entity.Player;

import net.minecraft.server.v1_12_R1.EntityPlayer;

public class CraftPlayer extends Player {
	public CraftPlayer(String name, boolean op) {
		super(name, op);
	}

	public EntityPlayer getHandle() {
		return new EntityPlayer(this);
	}
}
