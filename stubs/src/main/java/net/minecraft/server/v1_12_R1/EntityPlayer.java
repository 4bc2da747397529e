// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.InventoryView;

/** The player's server side: its open container's window id, and its connection. */
public class EntityPlayer {
	public static class Container {
		public int windowId;
	}

	public class PlayerConnection {
		/** An open-window packet for the open window changes the title the player sees. */
		public void sendPacket(PacketPlayOutOpenWindow packet) {
			InventoryView view = player.getOpenWindow();
			if (view != null && view.windowId == packet.windowId)
				view.title = packet.title.text;
		}
	}

	private final CraftPlayer player;
	public final Container activeContainer = new Container();
	public final PlayerConnection playerConnection = new PlayerConnection();

	public EntityPlayer(CraftPlayer player) {
		this.player = player;
		InventoryView view = player.getOpenWindow();
		activeContainer.windowId = view == null ? 0 : view.windowId;
	}

	public void updateInventory(Container container) {
	}
}
