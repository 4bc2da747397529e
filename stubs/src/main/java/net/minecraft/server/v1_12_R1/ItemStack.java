// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public class ItemStack {
	public final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}
}
