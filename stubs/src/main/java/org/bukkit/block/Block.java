// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.block.*;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.event.inventory.InventoryType;
import net.minecraft.server.v1_12_R1.TileEntityBrewingStand;
import net.minecraft.server.v1_12_R1.TileEntityFurnace;

/** A block position; blocks are equal by world and coordinates. */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World.Cell cell() {
		return world.cell(x, y, z);
	}

	public Material getType() {
		return cell().type;
	}

	/** Sets the type and the raw data (a hopper's facing), gives a container a new inventory and loads the chunk. */
	public void setType(Material type, byte data) {
		World.Cell cell = cell();
		cell.type = type;
		cell.data = data;
		cell.inventory = null;
		InventoryType inv = containerType(type);
		if (inv != null)
			cell.inventory = new CraftInventory((org.bukkit.inventory.InventoryHolder) getState(), inv.getDefaultSize(),
					inv.getDefaultTitle(), type == Material.FURNACE ? new TileEntityFurnace()
							: type == Material.BREWING_STAND ? new TileEntityBrewingStand() : null);
		getChunk().load();
	}

	private static InventoryType containerType(Material type) {
		switch (type) {
		case HOPPER: return InventoryType.HOPPER;
		case CHEST: return InventoryType.CHEST;
		case FURNACE: return InventoryType.FURNACE;
		case BREWING_STAND: return InventoryType.BREWING;
		case DISPENSER: return InventoryType.DISPENSER;
		case DROPPER: return InventoryType.DROPPER;
		case WHITE_SHULKER_BOX: return InventoryType.SHULKER_BOX;
		default: return null;
		}
	}

	public BlockState getState() {
		switch (getType()) {
		case HOPPER: return new CraftHopper(this);
		case CHEST: return new CraftChest(this);
		case FURNACE: return new CraftFurnace(this);
		case BREWING_STAND: return new CraftBrewingStand(this);
		case DISPENSER: return new CraftDispenser(this);
		case DROPPER: return new CraftDropper(this);
		case WHITE_SHULKER_BOX: return new CraftShulkerBox(this);
		default: return new CraftBlockState(this);
		}
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Chunk getChunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}

	public boolean isBlockPowered() {
		// Reads a flag stored in the cell, where the game works the power out from the redstone
		// around the block.
		return cell().powered;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Block))
			return false;
		Block b = (Block) o;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		// Leaves the world out, unlike CraftBlock, whose hash mixes in the world.
		return (x * 31 + y) * 31 + z;
	}

	@Override
	public String toString() {
		return "CraftBlock{" + world.getName() + " " + x + " " + y + " " + z + " " + getType() + "}";
	}
}
