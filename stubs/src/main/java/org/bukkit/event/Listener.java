// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.event;

public interface Listener {
}
