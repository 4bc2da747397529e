// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.util;

public class Vector {
	public final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
