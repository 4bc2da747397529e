/*
 * Handles the plugin's own CH2 events for the basic upgrades and for hopper blocks. It registers
 * the comparable and filter upgrades and builds their config sections and recipes from the plugin
 * config in two separate events. On think events it runs each hopper's cycle of vacuum, pull and
 * push steps, and it creates HopperData for blocks stored as "hopper". It also imports a world's
 * old hoppers.yml into the database. InitUpgradeEvent is expected before InitRecipieEvent, since
 * loadRecipie uses the enabled flag that loadSettings reads.
 */
package obtatro.com.github.hoppersbasic.listeners;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.events.CH2_CreateDBEvent;
import obtatro.com.github.hoppersbasic.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppersbasic.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppersbasic.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppersbasic.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppersbasic.events.CH2_ThinkEvent;
import obtatro.com.github.hoppersbasic.helpers.BlockTaskManager;
import obtatro.com.github.hoppersbasic.helpers.ComparableHopper;
import obtatro.com.github.hoppersbasic.helpers.SQLHelper;
import obtatro.com.github.hoppersbasic.helpers.YMLImporter;
import obtatro.com.github.hoppersbasic.items.BlankUpgrade;
import obtatro.com.github.hoppersbasic.items.ComparableUpgrade;
import obtatro.com.github.hoppersbasic.items.FilterUpgrade;
import obtatro.com.github.hoppersbasic.items.FunctionalUpgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;
import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class CH2Listener implements Listener {

	private Logger logger = Logger.getGlobal();
	private BlankUpgrade upgrade = new BlankUpgrade();

	/**
	 * Single instances shared by registration, config loading and recipe setup, so the settings
	 * loaded in one event are the ones the others see.
	 */
	private ComparableUpgrade upgradeComparable = new ComparableUpgrade();
	private FilterUpgrade upgradeFilter = new FilterUpgrade();
	
	private ComparableHoppersPlugin plugin;
	public CH2Listener(ComparableHoppersPlugin p){
		plugin=p;
	}
	
	@EventHandler
	public void RegisterUpgradeEvent(CH2_RegisterUpgradeEvent event){
		event.add(upgradeComparable);
		event.add(upgradeFilter);
		logger.info("CH2 - upgrades registered.");
	}
	
	@EventHandler
	public void InitUpgradeEvent(CH2_InitUpgradeEvent event){
		// attachConfig comes before loadSettings because loadSettings does nothing while the
		// section is unattached.
		FileConfiguration config=plugin.getConfig();
		
		upgradeComparable.attachConfig(config);
		upgradeComparable.loadSettings();
		
		upgradeFilter.attachConfig(config);
		upgradeFilter.loadSettings();
		
		logger.info("CH2 - upgrade config nodes created.");
	}
	
	/**
	 * Uses the same root config as InitUpgradeEvent, so attachConfig finds the section already made
	 * there. Saving afterwards writes any defaults that were filled in.
	 */
	@EventHandler
	public void InitRecipieEvent(CH2_InitRecipieEvent event){
		FileConfiguration config=plugin.getConfig();
		
		upgradeComparable.attachConfig(config);
		upgradeComparable.loadRecipie();
		
		upgradeFilter.attachConfig(config);
		upgradeFilter.loadRecipie();
		
		plugin.saveConfig();
		
		logger.info("CH2 - Recipies registered.");
	}

	@EventHandler
	public void Think(CH2_ThinkEvent event){
		ArrayList<TileData> tiles = event.getBlocks();
		
		if(tiles==null)
			return;
		
		for(TileData data : tiles){
			
			if(!(data instanceof HopperData))
				continue;
			
			Block block = data.block;
			// Tile data whose block is no longer a hopper is skipped without being rescheduled.
			if(block.getType()!=Material.HOPPER)
				continue;
			
			HopperData tile=(HopperData)data;
			
			// Each think runs one step of a four-step cycle: 0 vacuums items, 1 pulls, 2 pushes
			// and 3 does nothing.
			int currentMode=tile.mode();
			
			if(currentMode==0){
				ComparableHopper.vacuumItems(block, tile);
			}else if(currentMode==1){
				ComparableHopper.pullItems(block, tile);
			}else if(currentMode==2){
				ComparableHopper.pushItems(block, tile);
			}
			
			// Integer division: with a CheckThinkDelay of 10, the next step is 3 ticks away, so a
			// full cycle spans four such waits.
			data.nextTick = BlockTaskManager.tickCounter()+ComparableHoppersPlugin.CheckThinkDelay/3;
			
			// Mode 3 is an idle tick before the cycle restarts
			if(currentMode++==3){
				currentMode=0;
			}

			// The check above compares the old value, so 0, 1 and 2 are stored as 1, 2 and 3,
			// while 3 is stored as 0.
			tile.mode(currentMode);
		}
		
		// Called once after the whole batch, not per hopper.
		FunctionalUpgrade.clearDirtyItems();
	}
	
	@EventHandler
	public void LoadBlockEvent(CH2_LoadBlockEvent event){
		Block block = event.getblock();
        String placed=SQLHelper.getPlaced(block);

        // Only blocks stored as "hopper" get tile data here; other values leave the event
        // untouched for other listeners.
        if(placed.equals("hopper")){
        	TileData data=new HopperData(block);
        	data.load();
            event.setTileData(data);
        }
	}
	
	@EventHandler
	public void importWorld(CH2_CreateDBEvent event){
		String world = event.getWorld();
		File file = new File(world, "hoppers.yml");
		if(!file.exists())
		    return;

		ComparableHoppersPlugin.log("Exporting "+world+"\\hoppers.yml to SQL DB.");

		int count = YMLImporter.importWorld(world);
		// The YAML file is deleted after the import, so a later database creation for the same
		// world doesn't import it again.
		file.delete();

		ComparableHoppersPlugin.log("Complete: " + count + " hoppers imported.");
	}
}
