/*
 * Keeps one SQLite connection per world name, opened against a ch2.db file in that world's folder,
 * and offers small row operations keyed by a block's x, y and z. getConnection is the entry point
 * for every query. It reuses the cached connection or, when that is missing or closed, calls
 * createDatabase. createDatabase creates the hoppers, targets and placed tables if they are
 * absent, caches the connection and fires a CH2_CreateDBEvent. SQL failures in createDatabase and
 * the row methods are printed, and callers get null, false or a default value instead.
 */
package obtatro.com.github.hoppersbasic.helpers;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.events.CH2_CreateDBEvent;

public class SQLHelper {
	/**
	 * Cache keyed by world name. An entry stays after its connection closes and is replaced on the
	 * next getConnection.
	 */
	private static HashMap<String, Connection> connections = new HashMap<String, Connection>();

	/**
	 * For a world the server has not loaded the path is relative, so a world named "w" gives
	 * w/ch2.db under the working directory.
	 */
	private static File getWorldFolder(String worldName) {
		World world = Bukkit.getWorld(worldName);
		if (world == null) {
			return new File(worldName, "ch2.db");
		} else {
			return new File(world.getWorldFolder(), "ch2.db");
		}
	}

	private static Connection createDatabase(String world) {
		File file = getWorldFolder(world);
		String url = "jdbc:sqlite:" + file.getAbsolutePath();
		try {
			Connection conn = DriverManager.getConnection(url);
			Statement statement = conn.createStatement();
			String query = "CREATE TABLE IF NOT EXISTS hoppers (" + "id integer NOT NULL PRIMARY KEY,"
					+ "owner text," + "chunkX integer," + "chunkZ integer," + "blockX integer," + "blockY integer,"
					+ "blockZ integer," + "comparable boolean," + "filter boolean," + "speed boolean," + "ender boolean,"
					+ "mute boolean," + "vacuum boolean," + "black boolean," + "range boolean," + "reverse boolean,"
					+ "roundrobin boolean," + "eject boolean," + "break boolean," + "upgraded boolean,"
					+ "capacity boolean," + "slots text" + ");";
			statement.execute(query);
			String query2 = "CREATE TABLE IF NOT EXISTS targets (" + "id integer NOT NULL PRIMARY KEY,"
					+ "owner text," + "chunkX integer," + "chunkZ integer," + "blockX integer," + "blockY integer,"
					+ "blockZ integer," + " targetX integer," + "targetY integer," + "targetZ integer," + " face text,"
					+ " world text" + ");";
			statement.execute(query2);
			String query3 = "CREATE TABLE IF NOT EXISTS placed (" + "id integer NOT NULL PRIMARY KEY,"
					+ "owner text," + "chunkX integer," + "chunkZ integer," + "blockX integer," + "blockY integer,"
					+ "blockZ integer," + " placed text NOT NULL" + ");";
			statement.execute(query3);
			statement.close();
			// Each time a connection is opened, rows of placed whose placed text is empty are
			// deleted.
			PreparedStatement statment1 = conn.prepareStatement("DELETE FROM placed WHERE placed = ?;");
			statment1.setString(1, "");
			statment1.execute();
			statment1.close();
			// The connection is cached before the event fires, so a listener calling getConnection
			// for this world gets this connection rather than opening another.
			connections.put(world, conn);
			CH2_CreateDBEvent event = new CH2_CreateDBEvent(world, conn);
			Bukkit.getServer().getPluginManager().callEvent(event);
			ComparableHoppersPlugin.log("CH2 - Created DB for " + world);
			return conn;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// null means the database could not be opened, and the row methods below treat that as
		// failure.
		return null;
	}

	public static Connection getConnection(String world) throws SQLException {
		Connection conn = null;
		if (connections.containsKey(world))
			conn = connections.get(world);
		// A cached but closed connection is reopened, which also reruns the table setup and the
		// placed cleanup.
		if (conn == null || conn.isClosed()) {
			conn = createDatabase(world);
		}
		return conn;
	}

	/**
	 * table is spliced into the SQL text, so it must name a table with blockX, blockY and blockZ
	 * columns, such as the three created above.
	 */
	public static boolean removeEntry(String table, Block block) {
		try {
			Connection conn = getConnection(block.getWorld().getName());
			if (conn == null)
				return false;
			PreparedStatement statment = conn.prepareStatement(
					"DELETE FROM " + table + " WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			statment.setInt(1, block.getX());
			statment.setInt(2, block.getY());
			statment.setInt(3, block.getZ());
			// True when at least one row was removed.
			boolean result = statment.executeUpdate() > 0;
			statment.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the placed text of the row at the block's position. It gives "INVALID" when there is
	 * no such row or the query fails, and null when no connection could be had.
	 */
	public static String getPlaced(Block block) {
		String res = "INVALID";
		try {
			Connection conn = getConnection(block.getWorld().getName());
			if (conn == null)
				return null;
			PreparedStatement statment = conn
					.prepareStatement("SELECT placed FROM placed WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			statment.setInt(1, block.getX());
			statment.setInt(2, block.getY());
			statment.setInt(3, block.getZ());
			ResultSet results = statment.executeQuery();
			if (results.next()) {
				res = results.getString("placed");
			}
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Upserts by position: a select decides between updating the existing row and inserting a new
	 * one whose chunk coordinates come from the block's chunk.
	 */
	public static void setPlaced(Block block, String placed) {
		try {
			Connection conn = getConnection(block.getWorld().getName());
			if (conn == null)
				return;
			PreparedStatement statment = conn
					.prepareStatement("SELECT placed FROM placed WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			statment.setInt(1, block.getX());
			statment.setInt(2, block.getY());
			statment.setInt(3, block.getZ());
			ResultSet results = statment.executeQuery();
			// read the row before closing, closing the statement closes its result set
			boolean exists = results.next();
			statment.close();
			if (exists) {
				PreparedStatement statment2 = conn.prepareStatement(
						"UPDATE placed SET placed = ? WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
				statment2.setString(1, placed);
				statment2.setInt(2, block.getX());
				statment2.setInt(3, block.getY());
				statment2.setInt(4, block.getZ());
				statment2.execute();
				statment2.close();
			} else {
				PreparedStatement statment3 = conn.prepareStatement(
						"INSERT INTO placed (chunkX, chunkZ, blockX, blockY, blockZ,placed) VALUES (?, ?, ?, ?, ?,?);");
				statment3.setInt(1, block.getChunk().getX());
				statment3.setInt(2, block.getChunk().getZ());
				statment3.setInt(3, block.getX());
				statment3.setInt(4, block.getY());
				statment3.setInt(5, block.getZ());
				statment3.setString(6, placed);
				statment3.execute();
				statment3.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes sure a row exists for the block, returning true both when one was already there and
	 * when the insert added one. Only the chunk and block coordinates are written, and other
	 * columns are left to their defaults.
	 */
	public static boolean addRowForBlock(String table, Block block) {
		try {
			Connection conn = getConnection(block.getWorld().getName());
			if (conn == null)
				return false;
			PreparedStatement statment1 = conn.prepareStatement(
					"SELECT * FROM " + table + " WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			statment1.setInt(1, block.getX());
			statment1.setInt(2, block.getY());
			statment1.setInt(3, block.getZ());
			ResultSet results = statment1.executeQuery();
			if (results.next()) {
				results.close();
				statment1.close();
				return true;
			}
			PreparedStatement statment2 = conn.prepareStatement(
					"INSERT INTO " + table + " (chunkX, chunkZ, blockX, blockY, blockZ) VALUES (?, ?, ?, ?, ?);");
			statment2.setInt(1, block.getChunk().getX());
			statment2.setInt(2, block.getChunk().getZ());
			statment2.setInt(3, block.getX());
			statment2.setInt(4, block.getY());
			statment2.setInt(5, block.getZ());
			boolean result = statment2.executeUpdate() > 0;
			statment2.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
