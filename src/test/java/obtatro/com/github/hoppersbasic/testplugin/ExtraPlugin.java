/*
 * A test plugin built on CH2_Plugin that adds ExtraUpgrade to the upgrades and reports the CH2
 * events it receives as log lines starting with "extra:", so tests can read them from the server
 * output. The upgrade is registered on the register event, gets its settings on the init event and
 * its recipe on the recipe event. The /extra command marks and tracks a block as an "extra" tile,
 * switches on cancelling of placements and crafting, or shows a language setting.
 */
package obtatro.com.github.hoppersbasic.testplugin;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

import obtatro.com.github.hoppersbasic.CH2_API;
import obtatro.com.github.hoppersbasic.CH2_Plugin;
import obtatro.com.github.hoppersbasic.events.*;
import obtatro.com.github.hoppersbasic.helpers.BlockTaskManager;
import obtatro.com.github.hoppersbasic.helpers.SQLHelper;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;
import obtatro.com.github.hoppersbasic.tiledata.TileData;

/** A plugin of the tests' own that builds on the API; it logs what it hears as "extra: ...". */
public class ExtraPlugin extends CH2_Plugin implements Listener, CommandExecutor {
	private final ExtraUpgrade upgrade = new ExtraUpgrade();
	private boolean cancel;

	@Override
	public void onEnable() {
		super.onEnable();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("extra").setExecutor(this);
	}

	@Override
	public void createDefaultLang(ConfigurationSection lang) {
		addLangueSetting("hello", "&aHello from extra");
	}

	@EventHandler
	public void register(CH2_RegisterUpgradeEvent event) {
		event.add(upgrade);
	}

	@EventHandler
	public void init(CH2_InitUpgradeEvent event) {
		upgrade.attachConfig(getConfig());
		upgrade.loadSettings();
	}

	@EventHandler
	public void recipes(CH2_InitRecipieEvent event) {
		upgrade.attachConfig(getConfig());
		upgrade.loadRecipie();
		saveConfig();
	}

	@EventHandler
	public void database(CH2_CreateDBEvent event) throws SQLException {
		log("extra: db " + event.getWorld() + " open=" + !event.getConnection().isClosed());
	}

	@EventHandler
	public void registered(CH2_RegisterBlockEvent event) {
		// Hopper tiles are left out here and in think(), so the log shows only tiles of other
		// kinds, such as the extra ones.
		if (!(event.getTileData() instanceof HopperData))
			log("extra: registered " + event.getblock().getX());
	}

	@EventHandler
	public void unregistered(CH2_UnregisterBlockEvent event) {
		log("extra: unregistered " + event.getblock().getX());
	}

	@EventHandler
	public void think(CH2_ThinkEvent event) {
		for (TileData tile : event.getBlocks())
			if (!(tile instanceof HopperData))
				log("extra: think " + tile.block.getX());
	}

	@EventHandler
	public void load(CH2_LoadBlockEvent event) {
		// A block marked "extra" by /extra place gets a plain TileData whenever CH2 loads that
		// block, so it is tracked again.
		if ("extra".equals(SQLHelper.getPlaced(event.getblock())))
			event.setTileData(new TileData(event.getblock()));
	}

	@EventHandler
	public void broken(CH2_BlockBreakEvent event) {
		log("extra: broken " + event.getBlocks().get(0).block.getX() + " exploded=" + event.isExploded());
	}

	@EventHandler
	public void placed(CH2_BlockPlaceEvent event) {
		Block block = event.getBlock(), against = event.getBlockAgainst();
		log("extra: placed " + event.getUpgradeID() + " at " + block.getX() + " " + block.getY() + " " + block.getZ()
				+ " against " + against.getX() + " " + against.getY() + " " + against.getZ() + " by "
				+ event.getPlayer().getName() + " tag " + event.getNBTHelper().getNBTString("upgradeID", ""));
		// cancel starts false and only /extra cancel sets it, with nothing to clear it; from then
		// on every upgrade placement and every craft is cancelled.
		event.setCancelled(cancel);
	}

	@EventHandler
	public void craft(CraftItemEvent event) {
		event.setCancelled(cancel);
	}

	@EventHandler
	public void restarted(CH2_RestartEvent event) {
		log("extra: restart");
	}

	@EventHandler
	public void move(InventoryMoveItemEvent event) {
		// Cancels any item move that fires while CH2_API.isCH2Event() is true, leaving moves
		// outside CH2 events alone.
		if (CH2_API.isCH2Event())
			event.setCancelled(true);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args[0].equals("place")) {
			Block block = Bukkit.getWorld("world").getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]),
					Integer.parseInt(args[3]));
			// The placed mark is stored before the block is added, so the load handler above
			// recognises the block later.
			SQLHelper.setPlaced(block, "extra");
			BlockTaskManager.addBlock(block, new TileData(block));
		} else if (args[0].equals("cancel")) {
			cancel = true;
		} else {
			// For any other first word, args[1] names the language setting; the log shows whether
			// the & colour code came out as a section-sign colour.
			String text = getLangueSetting(args[1]);
			sender.sendMessage(text);
			log("extra: coloured=" + text.contains("\u00a7a"));
		}
		return true;
	}
}
