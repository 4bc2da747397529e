// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

public class CraftItemStack {
	public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
		return new net.minecraft.server.v1_12_R1.ItemStack(item.getType());
	}
}
