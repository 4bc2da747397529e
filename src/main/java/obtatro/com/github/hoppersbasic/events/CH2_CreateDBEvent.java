/*
 * Bukkit event carrying a world name and an open JDBC connection for that world, so listeners can
 * work on that world's database; one static handler list serves every instance, as Bukkit's event
 * system requires.
 */
package obtatro.com.github.hoppersbasic.events;

import java.sql.Connection;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class CH2_CreateDBEvent extends Event {
	private final static HandlerList handlers = new HandlerList();
	private String world;
	private Connection conn;

	public CH2_CreateDBEvent(final String worldName, final Connection connection) {
		world = worldName;
		conn = connection;
	}

	public String getWorld() {
		return world;
	}

	public Connection getConnection() {
		return conn;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
