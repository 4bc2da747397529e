// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
	UUID getUniqueId();

	Location getLocation();

	void remove();
}
