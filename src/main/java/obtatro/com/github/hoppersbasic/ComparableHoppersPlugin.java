/*
 * Main plugin for the hopper upgrades. On enable it sets up lang messages and an effects switch,
 * reads the hopper timing values into shared static fields, registers the listeners and both
 * commands, starts a per-tick worker and, five ticks later, fires the upgrade registration events.
 * Upgrades land in a static map keyed by ID that other classes read through static getters.
 * Disabling stops the worker, drops this plugin's listeners and clears BlockTaskManager; restart
 * chains disable, reload and enable, then fires CH2_RestartEvent.
 */
package obtatro.com.github.hoppersbasic;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import obtatro.com.github.hoppersbasic.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppersbasic.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppersbasic.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppersbasic.events.CH2_RestartEvent;
import obtatro.com.github.hoppersbasic.helpers.BlockTaskManager;
import obtatro.com.github.hoppersbasic.items.Upgrade;
import obtatro.com.github.hoppersbasic.listeners.BlockListener;
import obtatro.com.github.hoppersbasic.listeners.CH2Listener;
import obtatro.com.github.hoppersbasic.listeners.FilterListener;
import obtatro.com.github.hoppersbasic.listeners.InventoryListener;
import obtatro.com.github.hoppersbasic.listeners.MiscListener;

public class ComparableHoppersPlugin extends CH2_Plugin {
	/**
	 * Upgrade registry keyed by getUpgradeID; each enable replaces it with a fresh empty map, so
	 * it is refilled only by the delayed registration events.
	 */
	private static HashMap<String, Upgrade> upgrades;

	private static ComparableHoppersPlugin plugin;
	private static BukkitTask taskThinkEvent;
	private static BukkitRunnable runThinkEvent;

	public static int BasicTransferRate = 3;
	public static long CheckThinkDelay = 8;
	public static long BasicTransferDelay = 8;
	public static long TilesPerTick = 80;
	
	@Override
	public void onEnable() {
		plugin = this;
		
		upgrades = new HashMap<String, Upgrade>();
		
		FileConfiguration c = getConfig();
		
		if (!c.isConfigurationSection("lang"))
			lang = c.createSection("lang");
		else
			lang = c.getConfigurationSection("lang");
		createDefaultLang(lang);

		// Adds the enable-effects switch, defaulting to true, only when the key is not already a
		// boolean.
		if (!c.isBoolean("enable-effects"))
			c.set("enable-effects", true);

		loadTimerSettings(c);

		saveConfig();

		getServer().getPluginManager().registerEvents(new MiscListener(), this);
		getServer().getPluginManager().registerEvents(new BlockListener(), this);
		getServer().getPluginManager().registerEvents(new InventoryListener(), this);
		getServer().getPluginManager().registerEvents(new FilterListener(), this);
		getServer().getPluginManager().registerEvents(new CH2Listener(this), this);
		getCommand("hopper-upgrade").setExecutor(new HopperCmd());
		getCommand("hopper-reload").setExecutor(new ReloadCmd());

		// The worker starts before the upgrade events are scheduled, but its first run is 60 ticks
		// out while the events fire after 5, so upgrades are registered before blocks first load.
		startWorkerTask();
		sceduleUpgradeEvents();
	}

	@Override
	public void createDefaultLang(ConfigurationSection lang) {
		addLangueSetting("no-reload-perms", "&cYou do not have permisson to reload comparable hoppers 2.");
		addLangueSetting("reload-plugin", "&cYou have reloaded comparable hoppers 2.");
		addLangueSetting("upgrade-install-conflict", "&cA %upgrade-name% &cconflicts with the %conflict-name% &cthat is allready installed.");
		addLangueSetting("upgrade-allready-installed", "&cA %upgrade-name% &c is allready installed.");
		addLangueSetting("upgrade-installed", "&aYou installed a %upgrade-name% &ainto this hopper.");
		addLangueSetting("upgrade-required", "&aThis upgrade require a %required-name% &ato be installed first.");
		addLangueSetting("no-crafting-perms", "&cYou do not have permisson to craft this item.");
		addLangueSetting("no-give-perms", "&cYou do not have permisson to summon this item.");
		addLangueSetting("give-player-item", "&aYou gave %player% a %upgrade-name%.");
		addLangueSetting("give-item-invalid", "&cNo sutch item %upgrade-name%.");
		addLangueSetting("give-invalid-player", "&cNo sutch player %player%.");
		addLangueSetting("show-upgrade-item", "&aValid Upgrades:");
	}

	private void sceduleUpgradeEvents() {
		// Fires three events in a fixed order: registration first, then initialisation and recipe
		// setup, the last two receiving the shared upgrades map.
		BukkitRunnable task = new BukkitRunnable() {

			@Override
			public void run() {
				log("CH2 - Upgrades loading...");
				Bukkit.getServer().getPluginManager().callEvent(new CH2_RegisterUpgradeEvent());
				Bukkit.getServer().getPluginManager().callEvent(new CH2_InitUpgradeEvent(upgrades));
				Bukkit.getServer().getPluginManager().callEvent(new CH2_InitRecipieEvent(upgrades));
				log("CH2 - Upgrades installed :D");
			}
		};

		// Runs once, five ticks after scheduling, on the main server thread.
		task.runTaskLater(this, 5);
	}

	/**
	 * Each setting follows the same steps: if the plugin config lacks an integer there, seed it
	 * from Spigot's own config, using a default when that reads zero or less (hopper-amount has no
	 * such default); then read it back and clamp anything below 1 to 1, rewriting the config.
	 * Example: a hopper-check of -3 becomes 1 and is saved as 1.
	 */
	private void loadTimerSettings(FileConfiguration c) {
		if (!c.isInt("world-settings.hopper-amount")) {
			BasicTransferRate = Bukkit.spigot().getConfig().getInt("world-settings.hopper-amount");
			c.set("world-settings.hopper-amount", BasicTransferRate);
		}

		BasicTransferRate = c.getInt("world-settings.hopper-amount");
		if (BasicTransferRate < 1) {
			BasicTransferRate = 1;
			c.set("world-settings.hopper-amount", 1);
		}

		log("CH2 - BasicTransferRate: " + BasicTransferRate);

		if (!c.isInt("world-settings.ticks-per.hopper-check")) {
			CheckThinkDelay = Bukkit.spigot().getConfig().getInt("world-settings.ticks-per.hopper-check");
			if (CheckThinkDelay <= 0)
				CheckThinkDelay = 4;
			c.set("world-settings.ticks-per.hopper-check", CheckThinkDelay);
		}

		CheckThinkDelay = c.getInt("world-settings.ticks-per.hopper-check");
		if (CheckThinkDelay < 1) {
			CheckThinkDelay = 1;
			c.set("world-settings.ticks-per.hopper-check", 1);
		}

		log("CH2 - CheckThinkDelay: " + CheckThinkDelay);

		if (!c.isInt("world-settings.ticks-per.hopper-transfer")) {
			BasicTransferDelay = Bukkit.spigot().getConfig().getInt("world-settings.ticks-per.hopper-transfer");
			if (BasicTransferDelay <= 0)
				BasicTransferDelay = 8;
			c.set("world-settings.ticks-per.hopper-transfer", BasicTransferDelay);
		}

		BasicTransferDelay = c.getInt("world-settings.ticks-per.hopper-transfer");
		if (BasicTransferDelay < 1) {
			BasicTransferDelay = 1;
			c.set("world-settings.ticks-per.hopper-transfer", 1);
		}

		log("CH2 - BasicTransferDelay: " + BasicTransferDelay);
		
		if (!c.isInt("world-settings.tiles-per-tick")) {
			// Nothing is read from Spigot here; the current static value, 80 on the first enable,
			// is written as the default.
			if (TilesPerTick <= 0) TilesPerTick = 8;
			c.set("world-settings.tiles-per-tick", TilesPerTick);
		}

		TilesPerTick = c.getInt("world-settings.tiles-per-tick");
		if (TilesPerTick < 1) {
			TilesPerTick = 1;
			c.set("world-settings.tiles-per-tick", 1);
		}

		log("CH2 - TilesPerTick: " + TilesPerTick);
	}

	private void stopWorkerTasks() {
		if (taskThinkEvent != null) {
			taskThinkEvent.cancel();
			taskThinkEvent = null;
			if (runThinkEvent != null)
				runThinkEvent.cancel();
			runThinkEvent = null;
		}
	}

	private void startWorkerTask() {
		
		// Ticks every server tick once started; the first run also calls
		// BlockTaskManager.loadAllBlocks once before its first runTick.
		runThinkEvent = new BukkitRunnable() {
			boolean first = true;

			@Override
			public void run() {
				if (first) {
					log("CH2 - Think Task Started.");
					BlockTaskManager.loadAllBlocks();
					first = false;
				}
				BlockTaskManager.runTick();
			}
		};

		this.taskThinkEvent = this.runThinkEvent.runTaskTimer(this, 60, 1);

		this.log("CH2 - Hoppers Activated.");
	}

	/**
	 * A repeated ID replaces the earlier upgrade.
	 */
	public void register(Upgrade upgrade) {
		upgrades.put(upgrade.getUpgradeID(), upgrade);
	}

	/**
	 * Returns the map's live key view rather than a copy.
	 */
	public static Set<String> getUpgrades() {
		return upgrades.keySet();
	}

	public static Upgrade getUpgrade(String id) {
		return upgrades.get(id);
	}

	@Override
	public void onDisable() {
		stopWorkerTasks();
		// onEnable registers the listeners again, so a restart must not leave the earlier ones.
		HandlerList.unregisterAll(this);
		
		// Clearing BlockTaskManager after the worker stops means the next enable's first tick
		// loads all blocks from scratch.
		BlockTaskManager.clear();
	}
	
	@Override
	public void restart() {
		super.restart();

		Bukkit.getServer().getPluginManager().callEvent(new CH2_RestartEvent());
	}

	public static ComparableHoppersPlugin getPlugin() {
		return plugin;
	}
}
