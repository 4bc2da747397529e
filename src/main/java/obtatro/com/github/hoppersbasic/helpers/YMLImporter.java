/*
 * Migrates a world's legacy hoppers.yml to the newest layout and then writes each upgraded hopper
 * it describes into tile data. importWorld loads the file, runs the version steps in sequence,
 * with each later step forced once an earlier one ran, and hands the result to exportToSQL. The
 * last step regroups flat per-hopper sections under chunks.<chunkX_chunkZ>.blocks.<x_y_z> with
 * chunk-relative X and Z, the only shape exportToSQL reads. The migrations change only the
 * in-memory configuration; nothing here writes the file back.
 */
package obtatro.com.github.hoppersbasic.helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class YMLImporter
{
	/**
	 * A file whose ver equals this, ignoring case, skips every migration step but is still
	 * exported.
	 */
	static String ver = "SQL";

	public static int importWorld(String worldName)
	{
		YamlConfiguration yml = null;

		// The path is relative to the working directory, inside a folder named after the world; a
		// missing file returns 0.
		File file = new File(worldName, "hoppers.yml");

		try
		{
			if (!file.exists())
				return 0;

			yml = YamlConfiguration.loadConfiguration(file);

		} catch (Exception e)
		{
			// On failure yml stays null, so the method returns 0.
			ComparableHoppersPlugin.log("Failed to export hoppers.yml for world " + worldName);
			ComparableHoppersPlugin.log(e.getMessage());
		}

		if (yml != null)
		{
			String curVer = yml.getString("ver", "unkown ver");

			if (!curVer.equalsIgnoreCase(ver))
			{
				boolean force = false;

				// Steps chain: a 0.2.0 file runs all three updates, a 0.2.2 file only the last,
				// and an unrecognised version runs none and goes straight to export.
				if ("0.2.0".equalsIgnoreCase(curVer))
				{
					update_0_2_0(yml, worldName);
					force = true;
				}

				if ("0.2.1".equalsIgnoreCase(curVer) || force)
				{
					update_0_2_1(yml, worldName);
					force = true;
				}

				if ("0.2.2".equalsIgnoreCase(curVer) || force)
				{
					update_0_2_2(yml, worldName);
					force = true;
				}
			}

			return exportToSQL(worldName, yml);
		}

		return 0;
	}

	/**
	 * Walks every section at any depth and marks those with the comparable or speed flag as
	 * upgraded, the flag exportToSQL requires before importing an entry.
	 */
	@SuppressWarnings("deprecation")
	private static void update_0_2_0(YamlConfiguration yml, String worldName)
	{
		Set<String> keys = yml.getKeys(true);

		for (String key : keys)
		{
			if (yml.isConfigurationSection(key))
			{
				ConfigurationSection data = yml.getConfigurationSection(key);
				if (data.getBoolean("comparable") || data.getBoolean("speed"))
				{
					data.set("upgraded", true);
				}
			}
		}
	}

	/**
	 * For sections with the black flag, renames entries black_0 up to the dispenser's default size
	 * minus one to filter_slot_N and, when the world is loaded, copies a comparable hopper's live
	 * inventory into those slots.
	 */
	@SuppressWarnings("deprecation")
	private static void update_0_2_1(YamlConfiguration yml, String worldName)
	{
		Set<String> keys = yml.getKeys(true);

		for (String key : keys)
		{
			if (yml.isConfigurationSection(key))
			{
				ConfigurationSection data = yml.getConfigurationSection(key);
				if (data.getBoolean("black"))
				{
					World world = Bukkit.getWorld(worldName);

					if (data.getBoolean("black"))
					{
						int size = InventoryType.DISPENSER.getDefaultSize();

						for (int slot = 0; slot < size; slot++)
						{
							String id = "black_" + slot;

							if (data.isItemStack(id))
							{
								data.set("filter_slot_" + slot, data.getItemStack(id));
								data.set(id, null);
							}
						}
					}

					// Live inventory items replace any renamed filter entry at the same slot
					// index; empty slots leave existing entries in place.
					if (data.getBoolean("comparable") && world != null)
					{
						int x = data.getInt("X");
						int y = data.getInt("Y");
						int z = data.getInt("Z");

						Block block = world.getBlockAt(x, y, z);
						if (block != null)
						{
							BlockState state = block.getState();
							if (state != null && state instanceof Hopper)
							{
								Hopper hopper = (Hopper) state;
								Inventory inventory = hopper.getInventory();
								if (inventory != null)
								{
									int size = inventory.getSize();

									for (int slot = 0; slot < size; slot++)
									{
										ItemStack item = inventory.getItem(slot);

										if (item != null)
										{
											data.set("filter_slot_" + slot, item);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Moves each flat top-level hopper section under its chunk node, skipping the reserved keys
	 * chunks, world and ver.
	 */
	private static void update_0_2_2(YamlConfiguration yml, String worldName)
	{
		Set<String> keys = yml.getKeys(false);
		ConfigurationSection mainChunkNode;

		if (yml.isConfigurationSection("chunks"))
		{
			mainChunkNode = yml.getConfigurationSection("chunks");

		} else
		{
			mainChunkNode = yml.createSection("chunks");
			yml.set("chunks", mainChunkNode);
		}

		for (String key : keys)
		{
			if (!key.equals("chunks") && !key.equals("world") && !key.equals("ver") && yml.isConfigurationSection(key))
			{
				ConfigurationSection data = yml.getConfigurationSection(key);

				int chunkX = data.getInt("chunkX");
				int chunkZ = data.getInt("chunkZ");

				// Converts absolute coordinates to chunk-relative ones: chunkX 2 with X 37 gives x
				// 5, and chunkX -1 with X -3 gives x 13.
				int x = data.getInt("X") - chunkX * 16;
				int y = data.getInt("Y");
				int z = data.getInt("Z") - chunkZ * 16;

				String chunkKey = "" + chunkX + "_" + chunkZ;

				ConfigurationSection chunkNode;

				if (mainChunkNode.isConfigurationSection(chunkKey))
				{
					chunkNode = mainChunkNode.getConfigurationSection(chunkKey);
				} else
				{
					chunkNode = mainChunkNode.createSection(chunkKey);
					mainChunkNode.set(chunkKey, chunkNode);

					chunkNode.set("x", chunkX);
					chunkNode.set("z", chunkZ);
				}

				ConfigurationSection mainBlockNode;

				if (chunkNode.isConfigurationSection("blocks"))
				{
					mainBlockNode = chunkNode.getConfigurationSection("blocks");
				} else
				{
					mainBlockNode = chunkNode.createSection("blocks");
					chunkNode.set("blocks", mainBlockNode);
				}

				data.set("X", x);
				data.set("Y", y);
				data.set("Z", z);

				// Gathers the filter_slot_N entries into one list in slot order, so gaps close up:
				// filled slots 0 and 4 become items 0 and 1.
				if (data.getBoolean("comparable"))
				{
					@SuppressWarnings("deprecation")
					int size = InventoryType.DISPENSER.getDefaultSize();
					ArrayList<ItemStack> items = new ArrayList<ItemStack>();

					for (int slot = 0; slot < size; slot++)
					{
						String id = "filter_slot_" + slot;

						if (data.isItemStack(id))
						{
							items.add(data.getItemStack(id));
							data.set(id, null);
						}
					}
					data.set("items", items);
				}

				String blockKey = "" + x + "_" + y + "_" + z;
				// The block key uses the relative coordinates, such as 5_64_13, and the old
				// top-level key is removed afterwards.
				mainBlockNode.set(blockKey, data);

				yml.set(key, null);
			}
		}
	}

	/**
	 * Needs a chunks section and a loaded world, otherwise returns 0. The count covers every block
	 * section read, including ones skipped for not being upgraded or no longer being hoppers.
	 */
	private static int exportToSQL(String worldName, YamlConfiguration yml)
	{
		if (!yml.isConfigurationSection("chunks")) return 0;

		World w = Bukkit.getWorld(worldName);
		if (w == null) return 0;
		int counter = 0;

		ConfigurationSection mainChunkNode = yml.getConfigurationSection("chunks");
		Set<String> keys = mainChunkNode.getKeys(false);

		for (String key : keys)
		{
			if (mainChunkNode.isConfigurationSection(key))
			{
				ConfigurationSection chunkNode = mainChunkNode.getConfigurationSection(key);
				if (!chunkNode.isConfigurationSection("blocks")) continue;

				int chunkX = chunkNode.getInt("x");
				int chunkZ = chunkNode.getInt("z");

				Chunk c = w.getChunkAt(chunkX, chunkZ);
				if (c == null) continue;

				boolean unloadChunk = false;
				// Loads a chunk that is not loaded so its blocks can be read and saved, and
				// remembers to unload it once its blocks are done.
				if (!c.isLoaded())
				{
					c.load();
					unloadChunk = true;
				}

				ConfigurationSection mainBlockNode = chunkNode.getConfigurationSection("blocks");

				Set<String> blockKeys = mainBlockNode.getKeys(false);

				for (String blockKey : blockKeys)
				{
					if (mainBlockNode.isConfigurationSection(blockKey))
					{
						ConfigurationSection node = mainBlockNode.getConfigurationSection(blockKey);
						counter++;
						if (!node.getBoolean("upgraded")) continue;

						int x = node.getInt("X");
						int y = node.getInt("Y");
						int z = node.getInt("Z");

						// X and Z are stored relative to the chunk.
						Block b = w.getBlockAt(chunkX * 16 + x, y, chunkZ * 16 + z);

						// Entries whose block is no longer a hopper are skipped; the rest go to
						// SQLHelper.setPlaced and are rebuilt with every stored flag, with absent
						// flags read as false.
						if (b != null && b.getType() == Material.HOPPER)
						{
							SQLHelper.setPlaced(b, "hopper");
							HopperData tile = new HopperData(b);
							tile.upgraded(true);

							tile.set("comparable", node.getBoolean("comparable"));
							tile.set("filter", node.getBoolean("filter"));
							tile.set("speed", node.getBoolean("speed"));
							tile.set("ender", node.getBoolean("ender"));
							tile.set("mute", node.getBoolean("mute"));
							tile.set("vacuum", node.getBoolean("vacuum"));
							tile.set("black", node.getBoolean("black"));
							tile.set("range", node.getBoolean("range"));
							tile.set("reverse", node.getBoolean("reverse"));
							tile.set("roundrobin", node.getBoolean("roundrobin"));
							tile.set("eject", node.getBoolean("eject"));
							tile.set("break", node.getBoolean("break"));
							// Restores the compacted filter list built by the 0.2.2 step.
							if (node.isList("items"))
								tile.setContents(node.getList("items").toArray(new ItemStack[0]));

							// An ender target needs its world loaded by name; the face defaults to
							// UP and missing block coordinates default to 0.
							if (tile.has("ender") && node.isConfigurationSection("target"))
							{
								ConfigurationSection targetNode = node.getConfigurationSection("target");

								World targetWorld = Bukkit.getWorld(targetNode.getString("world", ""));
								if (targetWorld != null)
								{
									tile.face(BlockFace.valueOf(targetNode.getString("face", "UP")));

									if (targetNode.isConfigurationSection("block"))
									{
										ConfigurationSection targetBlockNode = targetNode.getConfigurationSection("block");
										Block targetBlock = targetWorld.getBlockAt(targetBlockNode.getInt("X", 0), targetBlockNode.getInt("Y", 0), targetBlockNode.getInt("Z", 0));
										if (targetBlock != null)
										{
											tile.target(targetBlock);
										}
									}
								}
							}

							// Saved only after all flags, contents and target are set.
							tile.save();
						}
					}
				}
				// Only chunks this method loaded are unloaded again.
				if (unloadChunk)
				{
					c.unload();
				}
			}
		}

		return counter;
	}
}
