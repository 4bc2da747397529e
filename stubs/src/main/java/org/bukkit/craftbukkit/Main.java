// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Starts the server in the working directory and runs console lines from standard input (see HOST.md). */
public class Main {
	private static final Server server = new Server();
	private static final World world = server.getWorlds().get(0);
	private static final List<JavaPlugin> plugins = new ArrayList<>();
	/** Grid items taken from a player's inventory; a new craft gives back those not used up. */
	private static final Map<Player, List<ItemStack>> borrowed = new HashMap<>();
	private static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			Server.print("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * The arguments are ignored here, where CraftBukkit's launcher parses them as server options;
	 * instead standard input is read one console line at a time until "stop" or end of input.
	 */
	public static void main(String[] args) throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers())
			root.removeHandler(h);
		root.addHandler(new Handler() {
			public void publish(LogRecord r) {
				Server.print("[" + r.getLevel() + "] " + r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(server);
		// Only this one shaped recipe is registered here, where the real server loads every
		// vanilla recipe.
		server.addRecipe(new ShapedRecipe(new ItemStack(Material.HOPPER_MINECART)).shape(" H ", " M ", "   ")
				.setIngredient('H', Material.HOPPER).setIngredient('M', Material.MINECART));
		loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			Server.print("> " + line);
			if (line.contains("#"))
				line = line.substring(0, line.indexOf('#')).trim();
			if (line.isEmpty())
				continue;
			if (line.equals("stop"))
				break;
			try {
				run(line.split("\\s+"));
			} catch (RuntimeException e) {
				Server.print("error: " + e);
			}
		}
		// Plugins are disabled in load order here, where Bukkit's plugin manager disables them in
		// reverse order.
		for (JavaPlugin p : plugins) {
			Server.print("[" + p.getName() + "] Disabling " + p.getName());
			p.onDisable();
			HandlerList.unregisterAll(p);
			server.cancelTasks(p);
		}
		System.exit(0);
	}

	/** Plugins whose plugin.yml is on the class path, then plugins/*.jar; those that depend on others last. */
	private static void loadPlugins() throws Exception {
		List<URL> descriptions = new ArrayList<>();
		List<URL> jars = new ArrayList<>();
		Enumeration<URL> found = Main.class.getClassLoader().getResources("plugin.yml");
		while (found.hasMoreElements())
			descriptions.add(found.nextElement());
		File[] files = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (files != null) {
			Arrays.sort(files);
			for (File jar : files) {
				jars.add(jar.toURI().toURL());
				descriptions.add(new URL("jar:" + jar.toURI().toURL() + "!/plugin.yml"));
			}
		}
		URLClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Main.class.getClassLoader());
		List<Map<?, ?>> ymls = new ArrayList<>();
		for (URL url : descriptions)
			try (InputStream s = url.openStream()) {
				ymls.add((Map<?, ?>) new Yaml().load(s));
			}
		// Plugins that declare depend are only moved after those that do not; unlike Bukkit, the
		// named plugins are not checked to exist, softdepend is not read, and the order among
		// dependents is not resolved.
		ymls.sort((a, b) -> Boolean.compare(a.containsKey("depend"), b.containsKey("depend")));
		for (Map<?, ?> yml : ymls) {
			String name = (String) yml.get("name");
			if (server.getPluginManager().getPlugin(name) != null)
				continue;
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			Map<String, Command> commands = new HashMap<>();
			Map<?, ?> listed = (Map<?, ?>) yml.get("commands");
			if (listed != null)
				for (Object label : listed.keySet())
					commands.put(label.toString(), new Command());
			plugin.init(name, commands);
			server.getPluginManager().plugins.put(name, plugin);
			plugins.add(plugin);
		}
		for (JavaPlugin p : plugins) {
			Server.print("[" + p.getName() + "] Enabling " + p.getName());
			p.onEnable();
		}
	}

	private static void run(String[] a) {
		String op = a[0];
		if (op.startsWith("/")) {
			command(console, a, 0);
			return;
		}
		switch (op) {
		case "tick":
			for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--)
				server.tick();
			break;
		case "chat":
			command(player(a[1]), a, 2);
			break;
		case "join":
			server.players.put(a[1], new CraftPlayer(a[1], a.length > 2 && a[2].equals("op")));
			break;
		case "perm":
			player(a[1]).permissions.add(a[2]);
			break;
		case "sneak":
			player(a[1]).sneaking = a[2].equals("on");
			break;
		case "held":
			player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
			break;
		case "hand":
			player(a[1]).getInventory().setItemInMainHand(stack(a, 2));
			break;
		case "cursor":
			player(a[1]).setItemOnCursor(stack(a, 2));
			break;
		case "inv":
			Server.print("inventory of " + a[1] + ":");
			slots(player(a[1]).getInventory(), "  ");
			break;
		case "block":
			block(a, 1).setType(Material.valueOf(a[4]),
					(byte) (a.length > 5 ? Arrays.asList("down", "", "north", "south", "west", "east").indexOf(a[5]) : 0));
			break;
		case "put":
			inventory(block(a, 1)).setItem(Integer.parseInt(a[4]), stack(a, 5));
			break;
		case "power":
			block(a, 1).cell().powered = a[4].equals("on");
			break;
		case "drop":
			world.dropItem(center(block(a, 1)), stack(a, 4));
			break;
		case "cart":
			world.entities.add(a[4].equals("hopper") ? new CraftEntity.CraftMinecartHopper(center(block(a, 1)))
					: new CraftEntity.CraftMinecartChest(center(block(a, 1))));
			break;
		case "show":
			show(block(a, 1));
			break;
		case "click":
			click(player(a[1]), block(a, 2), a.length > 5 ? BlockFace.valueOf(a[5].toUpperCase()) : BlockFace.UP);
			break;
		case "view":
			view(player(a[1]));
			break;
		case "wclick":
			wclick(player(a[1]), Integer.parseInt(a[2]), InventoryAction.valueOf(a[3]), a.length > 4);
			break;
		case "drag":
			drag(player(a[1]), a);
			break;
		case "close":
			Player p = player(a[1]);
			if (p.getOpenWindow() != null)
				call(new InventoryCloseEvent(p.getOpenWindow()));
			p.closeInventory();
			break;
		case "move":
			move(block(a, 1), block(a, 4));
			break;
		case "suck":
			suck(block(a, 1));
			break;
		case "pickup":
			pickup(player(a[1]), block(a, 2));
			break;
		case "break":
			Block b = block(a, 2);
			Server.print("break: " + (call(new BlockBreakEvent(b, player(a[1]))) ? "cancelled" : breakBlock(b)));
			break;
		case "place":
			place(player(a[1]), block(a, 2));
			break;
		case "explode":
			explode(block(a, 1), Integer.parseInt(a[4]));
			break;
		case "craft":
			craft(player(a[1]), a);
			break;
		case "take":
			take(player(a[1]));
			break;
		case "load":
		case "unload":
			world.setChunkLoaded(world.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2])), op.equals("load"));
			break;
		default:
			Server.print("Unknown console line: " + op);
		}
	}

	/** Calls the event; true when it ends cancelled. */
	private static boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event instanceof Cancellable && ((Cancellable) event).isCancelled();
	}

	private static void command(CommandSender sender, String[] a, int at) {
		String label = a[at].substring(1);
		String[] args = Arrays.copyOfRange(a, at + 1, a.length);
		for (JavaPlugin p : plugins) {
			Command c = p.getCommand(label);
			if (c != null) {
				// The executor's boolean result is dropped, so false sends no usage text, unlike
				// Bukkit, which then sends the command's usage message.
				c.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	private static Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private static Block block(String[] a, int at) {
		return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	private static Location center(Block b) {
		return b.getLocation().add(0.5, 0.5, 0.5);
	}

	private static ItemStack stack(String[] a, int at) {
		if (a[at].equals("empty"))
			return null;
		return new ItemStack(Material.valueOf(a[at]), a.length > at + 1 ? Integer.parseInt(a[at + 1]) : 1);
	}

	private static Inventory inventory(Block b) {
		Inventory inv = b.cell().inventory;
		if (inv == null)
			throw new IllegalArgumentException(b + " is not a container");
		return inv;
	}

	private static void slots(Inventory inv, String indent) {
		for (int i = 0; i < inv.getSize(); i++)
			if (inv.getItem(i) != null)
				Server.print(indent + "slot " + i + ": " + inv.getItem(i));
	}

	/** The item entities whose position lies in the block. */
	private static List<CraftEntity.CraftItem> items(Block b) {
		List<CraftEntity.CraftItem> in = new ArrayList<>();
		for (CraftEntity e : world.entities)
			if (e instanceof CraftEntity.CraftItem && e.getLocation().getBlock().equals(b))
				in.add((CraftEntity.CraftItem) e);
		return in;
	}

	private static void show(Block b) {
		Server.print("block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType()
				+ (b.isBlockPowered() ? " powered" : ""));
		if (b.cell().inventory != null)
			slots(b.cell().inventory, "  ");
		for (CraftEntity e : world.entities)
			if (e.getLocation().getBlock().equals(b)) {
				Server.print("  entity: " + e);
				if (e instanceof CraftEntity.CraftMinecart)
					slots(((CraftEntity.CraftMinecart) e).getInventory(), "    ");
			}
	}

	private static void click(Player p, Block b, BlockFace face) {
		ItemStack hand = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
		if (call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, hand, b, face)))
			Server.print("click: cancelled");
		else if (b.cell().inventory != null)
			Server.print(p.openInventory(b.cell().inventory) == null ? "click: window not opened" : "click: window opened");
	}

	private static void view(Player p) {
		InventoryView v = p.getOpenWindow();
		if (v == null) {
			Server.print(p.getName() + " has no window open");
			return;
		}
		Server.print("window \"" + v.title + "\" (" + v.getTopInventory().getSize() + " slots), cursor: "
				+ p.getItemOnCursor());
		slots(v.getTopInventory(), "  ");
	}

	private static void wclick(Player p, int slot, InventoryAction action, boolean shift) {
		InventoryView v = p.getOpenWindow();
		if (call(new InventoryClickEvent(v, slot, action, shift))) {
			Server.print("wclick: cancelled");
			return;
		}
		Inventory top = v.getTopInventory();
		ItemStack was = top.getItem(slot);
		if (action.name().startsWith("PICKUP") || action.name().startsWith("PLACE")
				|| action == InventoryAction.SWAP_WITH_CURSOR) {
			top.setItem(slot, p.getItemOnCursor());
			p.setItemOnCursor(was);
		}
		Server.print("wclick: done");
	}

	private static void drag(Player p, String[] a) {
		if (call(new InventoryDragEvent(p.getOpenWindow()))) {
			Server.print("drag: cancelled");
			return;
		}
		ItemStack cursor = p.getItemOnCursor();
		for (int i = 2; i < a.length && cursor != null && cursor.getAmount() > 0; i++) {
			ItemStack one = cursor.clone();
			one.setAmount(1);
			p.getOpenWindow().getTopInventory().setItem(Integer.parseInt(a[i]), one);
			cursor.setAmount(cursor.getAmount() - 1);
		}
		p.setItemOnCursor(cursor == null || cursor.getAmount() <= 0 ? null : cursor);
		Server.print("drag: done");
	}

	/** A vanilla hopper move of one item of the first filled slot. */
	private static void move(Block from, Block to) {
		Inventory src = inventory(from), dst = inventory(to);
		for (int slot = 0; slot < src.getSize(); slot++) {
			ItemStack item = src.getItem(slot);
			if (item == null)
				continue;
			ItemStack one = item.clone();
			one.setAmount(1);
			// The stack that is moved is this local one and not the event's item afterwards, so a
			// listener's setItem changes nothing, where the server moves event.getItem().
			if (call(new InventoryMoveItemEvent(src, one, dst, true))) {
				Server.print("move: cancelled " + one);
			} else {
				item.setAmount(item.getAmount() - 1);
				src.setItem(slot, item);
				dst.addItem(one);
				Server.print("move: moved " + one);
			}
			return;
		}
		Server.print("move: nothing to move");
	}

	private static void suck(Block hopper) {
		Inventory inv = inventory(hopper);
		for (CraftEntity.CraftItem item : items(hopper.getRelative(BlockFace.UP))) {
			if (call(new InventoryPickupItemEvent(inv, item))) {
				Server.print("suck: cancelled " + item.getItemStack());
			} else {
				inv.addItem(item.getItemStack());
				item.remove();
				Server.print("suck: took " + item.getItemStack());
			}
		}
	}

	private static void pickup(Player p, Block b) {
		for (CraftEntity.CraftItem item : items(b)) {
			if (call(new PlayerPickupItemEvent(p, item, 0))) {
				Server.print("pickup: refused " + item.getItemStack());
			} else {
				p.getInventory().addItem(item.getItemStack());
				item.remove();
				Server.print("pickup: took " + item.getItemStack());
			}
		}
	}

	/** The block's item and its container's stacks drop as item entities, and the block becomes AIR. */
	private static String breakBlock(Block b) {
		Material type = b.getType();
		world.dropItem(center(b), new ItemStack(type));
		if (b.cell().inventory != null)
			for (ItemStack s : b.cell().inventory.getContents())
				if (s != null)
					world.dropItem(center(b), s);
		b.setType(Material.AIR, (byte) 0);
		return "broke " + type;
	}

	/** The main-hand stack placed against the block below: the block becomes its material and one item is used up. */
	private static void place(Player p, Block b) {
		ItemStack hand = p.getInventory().getItemInMainHand();
		if (hand.getType() == Material.AIR) {
			Server.print("place: nothing in hand");
			return;
		}
		// The block keeps its old type while listeners run; on the server the block is already
		// placed during the event and put back if the event is cancelled.
		if (call(new BlockPlaceEvent(b, b.getState(), b.getRelative(BlockFace.DOWN), hand, p, true, EquipmentSlot.HAND))) {
			Server.print("place: cancelled");
			return;
		}
		b.setType(hand.getType(), (byte) 0);
		hand.setAmount(hand.getAmount() - 1);
		p.getInventory().setItemInMainHand(hand);
		Server.print("place: placed " + hand.getType());
	}

	private static void explode(Block at, int r) {
		List<Block> blocks = new ArrayList<>();
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					Block b = world.getBlockAt(at.getX() + x, at.getY() + y, at.getZ() + z);
					if (x * x + y * y + z * z <= r * r && b.getType() != Material.AIR)
						blocks.add(b);
				}
		if (call(new EntityExplodeEvent(null, center(at), blocks, 1f))) {
			Server.print("explode: cancelled");
			return;
		}
		for (Block b : blocks)
			Server.print("explode: " + breakBlock(b));
	}

	private static void craft(Player p, String[] a) {
		CraftingInventory grid = p.crafting;
		for (ItemStack s : borrowed.getOrDefault(p, new ArrayList<>()))
			if (s.getAmount() > 0)
				p.getInventory().addItem(s);
		borrowed.put(p, new ArrayList<>());
		grid.clear();
		for (int i = 0; i < 9; i++) {
			String cell = a[2 + i];
			if (cell.startsWith("inv:")) {
				int slot = Integer.parseInt(cell.substring(4));
				ItemStack from = p.getInventory().getItem(slot);
				ItemStack one = from.clone();
				one.setAmount(1);
				from.setAmount(from.getAmount() - 1);
				p.getInventory().setItem(slot, from);
				grid.setItem(i + 1, one);
				borrowed.get(p).add(one);
			} else if (!cell.equals("-")) {
				grid.setItem(i + 1, new ItemStack(Material.valueOf(cell)));
			}
		}
		ItemStack[] cells = Arrays.copyOfRange(grid.getContents(), 1, 10);
		for (ShapedRecipe recipe : server.recipes)
			if (recipe.matches(cells)) {
				grid.setResult(recipe.getResult());
				break;
			}
		call(new PrepareItemCraftEvent(new InventoryView(p, grid, "Crafting", 0)));
		Server.print("craft: " + (grid.getResult() == null ? "no result" : grid.getResult()));
	}

	private static void take(Player p) {
		CraftingInventory grid = p.crafting;
		if (grid.getResult() == null) {
			Server.print("take: nothing");
			return;
		}
		if (call(new CraftItemEvent(new InventoryView(p, grid, "Crafting", 0))) || grid.getResult() == null) {
			Server.print("take: refused");
			return;
		}
		ItemStack result = grid.getResult();
		p.getInventory().addItem(result);
		for (int i = 1; i <= 9; i++) {
			ItemStack s = grid.getItem(i);
			if (s != null) {
				s.setAmount(s.getAmount() - 1);
				grid.setItem(i, s);
			}
		}
		grid.setResult(null);
		Server.print("take: " + result);
	}
}
