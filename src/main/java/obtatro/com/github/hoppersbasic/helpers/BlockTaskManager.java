/*
 * Keeps a static in-memory map from blocks to tile data and walks it in fixed-size batches each
 * tick, firing a think event with the entries whose cooldown has expired. Blocks enter through
 * addBlock, usually via loadSingleBlock, which asks listeners for the data through a load event;
 * loadChunkFromSQL and loadAllBlocks feed it from the hoppers and placed tables of each world's
 * database. Any add or remove sets the updated flag, and the batch walk uses a key snapshot that
 * is rebuilt only when a pass restarts, so changes show up in the next pass. All state is static
 * and shared.
 */
package obtatro.com.github.hoppersbasic.helpers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppersbasic.events.CH2_RegisterBlockEvent;
import obtatro.com.github.hoppersbasic.events.CH2_ThinkEvent;
import obtatro.com.github.hoppersbasic.events.CH2_UnregisterBlockEvent;
import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class BlockTaskManager {

	/**
	 * Number of runTick calls so far; runLoop compares cooldowns against it.
	 */
	private static double ticks = 0;
	/**
	 * Set whenever the map changes; tells resetIndex to rebuild the snapshot.
	 */
	private static boolean updated = false;
	/**
	 * Position in the snapshot where the next batch starts.
	 */
	private static int index = 0;
	/**
	 * Snapshot of the tiledata keys. It is rebuilt only in resetIndex when updated is set, so changes
	 * take effect after the current pass ends.
	 */
	private static Object[] list = new Object[0];

	/**
	 * Live map of registered blocks; runLoop looks each snapshot key up here to get the current
	 * data.
	 */
	private static volatile HashMap<Block, TileData> tiledata = new HashMap<Block, TileData>();

	/**
	 * Advances the tick counter and handles one batch sized by
	 * ComparableHoppersPlugin.TilesPerTick, cast to int so any fraction is dropped.
	 */
	public static void runTick() {
		ticks++;
		try {
			runLoop((int) ComparableHoppersPlugin.TilesPerTick);
		} catch (Exception e) {
			ComparableHoppersPlugin.log("CH2 - Encountered an error in runTick()");
			ComparableHoppersPlugin.log(e.getMessage());
			e.printStackTrace();
			// On any failure the snapshot is forced to rebuild and the index returns to 0, so the
			// next tick starts a fresh pass over the current keys.
			updated = true;
			resetIndex();
		}
	}

	/**
	 * Joins coordinates and world name with underscores; a block at 10, 64, -3 in world "world"
	 * gives "10_64_-3_world".
	 */
	public static String getIndex(Block block) {
		final int x = block.getX();
		final int y = block.getY();
		final int z = block.getZ();
		final World world = block.getWorld();
		return x + "_" + y + "_" + z + "_" + world.getName();
	}

	/**
	 * Blocks already present are ignored, so a duplicate add neither fires the event nor replaces
	 * the data.
	 */
	public static void addBlock(Block block, TileData data) {
		if (!tiledata.containsKey(block)) {
			CH2_RegisterBlockEvent event = new CH2_RegisterBlockEvent(block, data);
			Bukkit.getServer().getPluginManager().callEvent(event);
			// The register event has already fired even when data is null; null data is not stored
			// but still flags an update.
			if (data != null) {
				tiledata.put(block, data);
				data.save();
			}
			updated = true;
		}
	}

	/**
	 * Fires the unregister event first, then, when delete is true and Util.getTileData returns
	 * data, calls qeueRemove on it before the map entry is dropped.
	 */
	public static void removeBlock(Block block, boolean delete) {
		CH2_UnregisterBlockEvent event = new CH2_UnregisterBlockEvent(block);
		Bukkit.getServer().getPluginManager().callEvent(event);
		TileData tile = Util.getTileData(block);
		if (delete && tile != null) {
			tile.qeueRemove();
		}
		// Removal and the updated flag happen even if the block was never added.
		tiledata.remove(block);
		updated = true;
	}

	/**
	 * Clears the map and reloads every loaded chunk of every world from its database.
	 */
	public static void loadAllBlocks() {
		tiledata.clear();
		updated = true;
		for (World world : Bukkit.getWorlds()) {
			ComparableHoppersPlugin.log("CH2 - Loading world " + world.toString());
			for (Chunk chunk : world.getLoadedChunks()) {
				loadChunkFromSQL(chunk);
			}
		}
		// The snapshot is taken directly here so the new keys are used at once; updated stays set,
		// so the next pass restart rebuilds it again.
		list = tiledata.keySet().toArray();
	}

	/**
	 * Loads each block listed for this chunk's coordinates in the hoppers table, then in the
	 * placed table, through loadSingleBlock; a SQL error is printed and ends this chunk's load,
	 * keeping blocks already added.
	 */
	public static void loadChunkFromSQL(Chunk chunk) {
		final World w = chunk.getWorld();
		try {
			final Connection conn = SQLHelper.getConnection(w.getName());
			// A world with no connection loads nothing.
			if (conn == null) {
				return;
			}

			// Load Hoppers
			PreparedStatement statment1 = conn
					.prepareStatement("SELECT * FROM hoppers WHERE chunkX = ? AND chunkZ = ?;");
			statment1.setInt(1, chunk.getX());
			statment1.setInt(2, chunk.getZ());

			ResultSet results1 = statment1.executeQuery();
			while (results1.next()) {
				Block block = w.getBlockAt(results1.getInt("blockX"), results1.getInt("blockY"),
						results1.getInt("blockZ"));
				if (block != null) {
					loadSingleBlock(block);
				}
			}
			results1.close();
			statment1.close();

			// Load Other Placed Upgrades
			PreparedStatement statment2 = conn
					.prepareStatement("SELECT * FROM placed WHERE chunkX = ? AND chunkZ = ?;");
			statment2.setInt(1, chunk.getX());
			statment2.setInt(2, chunk.getZ());

			ResultSet results2 = statment2.executeQuery();
			while (results2.next()) {
				Block block = w.getBlockAt(results2.getInt("blockX"), results2.getInt("blockY"),
						results2.getInt("blockZ"));
				if (block != null) {
					loadSingleBlock(block);
				}
			}
			results2.close();
			statment2.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the placed table; each listed block has its tile data saved unless it is marked
	 * removed, then leaves the map.
	 */
	public static void unloadChunkFromSQL(Chunk chunk) {
		final World w = chunk.getWorld();
		try {
			final Connection conn = SQLHelper.getConnection(w.getName());
			if (conn == null) {
				return;
			}

			// Unload Placed Upgrades
			PreparedStatement statment2 = conn
					.prepareStatement("SELECT * FROM placed WHERE chunkX = ? AND chunkZ = ?;");
			statment2.setInt(1, chunk.getX());
			statment2.setInt(2, chunk.getZ());

			ResultSet results2 = statment2.executeQuery();
			while (results2.next()) {
				Block block = w.getBlockAt(results2.getInt("blockX"), results2.getInt("blockY"),
						results2.getInt("blockZ"));
				if (block != null) {
					TileData tile = Util.getTileData(block);
					if (tile != null && !tile.isRemoved()) {
						tile.save();
					}
					// delete is false, so qeueRemove is not called and the block can be loaded
					// again later.
					removeBlock(block, false);
				}
			}
			results2.close();
			statment2.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires a load event and adds the block only if a listener set tile data on it; otherwise it
	 * logs and returns.
	 */
	public static void loadSingleBlock(Block block) {
		if (block == null) {
			ComparableHoppersPlugin.log("CH2-loadSingleBlock got null");
			return;
		}

		CH2_LoadBlockEvent event = new CH2_LoadBlockEvent(block);
		Bukkit.getServer().getPluginManager().callEvent(event);
		TileData data = event.getTileData();

		if (data == null) {
			ComparableHoppersPlugin.log("CH2-loadSingleBlock got no TileData.");
			return;
		}

		addBlock(block, data);
	}

	/**
	 * Restarts the pass at 0 and rebuilds the snapshot only if something changed since the last
	 * rebuild, so an unchanged map reuses the old array.
	 */
	private static void resetIndex() {
		index = 0;
		if (updated) {
			updated = false;
			list = tiledata.keySet().toArray();
		}
	}

	/**
	 * Handles up to count entries, continuing from index. Reaching the end restarts the pass on the
	 * next tick, so a tick can handle fewer than count. With 10 entries and count 4, the batches
	 * are 4, 4, 2, then a restart.
	 */
	private static void runLoop(int count) {
		// Entries due in this batch are gathered here and handed over together in one think event.
		final ArrayList<TileData> queue = new ArrayList<TileData>();

		if (list.length > 0) {
			while (count-- > 0) {
				if (index >= list.length) {
					resetIndex();
					break;
				}

				// The snapshot can hold blocks removed since it was taken; those get a newly built
				// TileData instead of a map entry.
				Object raw = list[index];
				if (raw != null && raw instanceof Block) {
					Block block = (Block) raw;
					TileData tdata;

					if (tiledata.containsKey(block)) {
						tdata = tiledata.get(block);
					} else {
						tdata = new TileData(block);
					}

					// -- Cooldowns --
					if (tdata.nextTick <= ticks) {
						// The entry is pushed 20 ticks ahead; with ticks at 100 it next qualifies
						// at tick 120, or later if a full pass takes longer.
						queue.add(tdata);
						// 1 Second = 20 Ticks
						tdata.nextTick = ticks + 20;
					}

					index++;
				}
			}

			// Fires on every call with a non-empty snapshot, even when nothing is due and the
			// queue is empty.
			final CH2_ThinkEvent event = new CH2_ThinkEvent(ticks, queue);
			Bukkit.getServer().getPluginManager().callEvent(event);
		} else {
			// With an empty snapshot, a pending update triggers a rebuild so newly added blocks
			// are picked up on the next tick.
			if (updated) {
				resetIndex();
			}
		}

	}

	public static double tickCounter() {
		return ticks;
	}

	public static TileData getTileData(Block block) {
		return tiledata.get(block);
	}

	/**
	 * Empties the map without setting updated, so the snapshot keeps its old keys until something
	 * else flags a change.
	 */
	public static void clear() {
		if (tiledata != null) {
			tiledata.clear();
		}
	}
}
