// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
	public Player(String name, boolean op) {
		super(name, op);
	}

	public String getDisplayName() {
		return getName();
	}

	public void sendMessage(String message) {
		Server.print("[" + getName() + "] " + message);
	}
}
