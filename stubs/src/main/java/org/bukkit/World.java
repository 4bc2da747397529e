// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;

/** Blocks in memory, AIR by default; chunks of 16x16 columns; item entities and minecarts. */
public class World {
	/** What a world keeps for one block position. */
	public static class Cell {
		public Material type = Material.AIR;
		public byte data;
		public boolean powered;
		public CraftInventory inventory;
	}

	private final String name;
	private final File folder;
	private final Map<List<Integer>, Cell> cells = new HashMap<>();
	private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
	public final List<CraftEntity> entities = new ArrayList<>();

	public World(String name, File folder) {
		this.name = name;
		this.folder = folder;
		folder.mkdirs();
		getChunkAt(0, 0).loaded = true;
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return folder;
	}

	public Cell cell(int x, int y, int z) {
		return cells.computeIfAbsent(Arrays.asList(x, y, z), k -> new Cell());
	}

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(this, x, y, z);
	}

	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(Arrays.asList(x, z), k -> new Chunk(this, x, z));
	}

	public Chunk[] getLoadedChunks() {
		return chunks.values().stream().filter(Chunk::isLoaded).toArray(Chunk[]::new);
	}

	public void setChunkLoaded(Chunk chunk, boolean loaded) {
		chunk.loaded = loaded;
		Bukkit.getServer().getPluginManager().callEvent(loaded ? new ChunkLoadEvent(chunk) : new ChunkUnloadEvent(chunk));
	}

	public Collection<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
		List<Entity> found = new ArrayList<>();
		for (CraftEntity e : entities) {
			Location l = e.getLocation();
			if (Math.abs(l.getX() - loc.getX()) <= dx && Math.abs(l.getY() - loc.getY()) <= dy
					&& Math.abs(l.getZ() - loc.getZ()) <= dz)
				found.add(e);
		}
		return found;
	}

	public Item dropItem(Location loc, ItemStack item) {
		CraftEntity.CraftItem entity = new CraftEntity.CraftItem(loc, item.clone());
		entities.add(entity);
		return entity;
	}

	public Item dropItemNaturally(Location loc, ItemStack item) {
		// Drops the item exactly at loc, where CraftBukkit offsets a naturally dropped item by a
		// small random amount.
		return dropItem(loc, item);
	}

	public void playEffect(Location loc, Effect effect, int data, int radius) {
		// Only prints a line; the game shows the effect to nearby players.
		Server.print("[world] effect " + effect + " at " + loc);
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
