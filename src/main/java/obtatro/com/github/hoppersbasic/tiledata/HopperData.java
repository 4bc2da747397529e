/*
 * Holds the state of one upgraded hopper: filter items, the comparable, filter and upgraded flags,
 * a mode, a timer and an optional target block and face. load() fills the fields from the hoppers
 * row matching the block's coordinates. save() writes them back and keeps the targets row in step
 * with the target. isAcceptable and isMatching use the flags and filter items to decide whether an
 * item may enter. move() shifts the record to a neighbouring block by deleting the old rows and
 * saving at the new position.
 */
package obtatro.com.github.hoppersbasic.tiledata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.helpers.SQLHelper;

public class HopperData extends TileData{
	
	public HopperData(Block b) {
		super(b);
	}

	/**
	 * Filter stacks; load() and setContents() replace this array with an 18-slot one.
	 */
	private ItemStack[] items = new ItemStack[16];
	private boolean bComparable, bFilter, upgraded;
	
	/**
	 * mode and timer live only in memory, because save() does not write them.
	 */
	private int mode = 0;
	private double timer = 0;
	private Block targ;
	private BlockFace face;
	
	public int mode() {
		return mode;
	}
	
	public void mode(int mode) {
		this.mode = mode;
	}
	
	public double next() {
		return timer;
	}
	
	public void next(double timer) {
		this.timer = timer;
	}
	
	public Block target() {
		return targ;
	}
	
	public void target(Block block) {
		targ = block;
	}
	
	public BlockFace face() {
		return face;
	}
	
	public void face(BlockFace face) {
		this.face = face;
	}
	
	
	/**
	 * Only comparable and filter map to stored flags; speed and any other id report false.
	 */
	public boolean has(String id){
		switch(id){
		case "comparable":{
			return bComparable;
		}
		case "filter":{
			return bFilter;
		}
		case "speed":{
			return false;
		}
		}
		return false;
	}
	
    public void set(String id, boolean value){
    	switch(id){
		case "comparable":{
			bComparable = value;
			return;
		}
		case "filter":{
			bFilter = value;
			return;
		}
    	}
    	// Ids other than comparable and filter change nothing and are only logged.
    	ComparableHoppersPlugin.log("Get unkown upgrade " + id + " for " + block);
    }
	
	public ItemStack[] getContents(){
		return items;
	}
	
	public void setContents(ItemStack[] contents){
		// Copies into a fresh 18-slot array, so contents may hold at most 18 entries, and saves
		// immediately.
		items = new ItemStack[18];
		
		for (int s = 0; s < contents.length; s++){
			items[s] = contents[s];
		}
		save();
	}
	
	public boolean isMatching(ItemStack item, ItemStack filter){
		// Types must be equal. With the filter flag the stacks must also be isSimilar. So a
		// renamed diamond sword filter matches a plain diamond sword only while the filter flag is
		// off.
		if(!bComparable) return false;
		if(item == null || filter == null) return false;
		if(filter.getType() != item.getType()) return false;
		return bFilter ? filter.isSimilar(item) : true;
	}
	
	public boolean isAcceptable(ItemStack item){
		// Non-hopper blocks, and hoppers without the comparable flag, accept everything. Otherwise
		// the item needs one matching filter slot, so an empty filter list accepts nothing.
		if(block == null || block.getType() != Material.HOPPER) return true;
		
		if(bComparable){
			for(ItemStack filter : items){
				if(isMatching(item, filter)) return true;
			}
			return false;
		}
		
		return true;
	}
	
	@Override
	public void load() {
		super.load();
		try {
			Connection conn = SQLHelper.getConnection(block.getWorld().getName());
			// With no connection, or no row for these coordinates, the fields keep their current
			// values.
			if (conn == null) return;
			
			PreparedStatement statment = conn.prepareStatement("SELECT * FROM hoppers WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			
			statment.setInt(1, block.getX());
			statment.setInt(2, block.getY());
			statment.setInt(3, block.getZ());
			
			ResultSet results = statment.executeQuery();
			
			if (results.next()) {
				bComparable = results.getBoolean("comparable");
				bFilter = results.getBoolean("filter");
				
				upgraded = results.getBoolean("upgraded");
			
				YamlConfiguration yml = new YamlConfiguration();
				
				yml.loadFromString(results.getString("slots"));
				
				items = new ItemStack[18];
				
				for (int i = 0; i < 18; i++) { 
					if(yml.isItemStack("slot" + i)) items[i] = yml.getItemStack("slot" + i);
				}
			}
			
			results.close();
			statment.close();
			
		} catch (SQLException e) {
			// SQL and YAML failures are printed and swallowed, so callers see no error.
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void save() {
		super.save();
		try {
			// The row is added first so the UPDATE below has one to change.
			SQLHelper.addRowForBlock("hoppers", block);
			Connection conn = SQLHelper.getConnection(block.getWorld().getName());
			if (conn == null) return;

			PreparedStatement statment1 = conn.prepareStatement("UPDATE hoppers SET comparable = ?, filter = ?, speed = ?, ender = ?, mute = ?, vacuum = ?, black = ?, range = ?, reverse = ?, roundrobin = ?, eject = ?, break = ?, capacity = ?, upgraded = ?, slots = ? WHERE blockX = ? AND blockY = ? AND blockZ = ?;");

			statment1.setBoolean(1, bComparable);
			statment1.setBoolean(2, bFilter);
			
			// Parameters 3 to 13, speed through capacity, are always written as false.
			statment1.setBoolean(3, false);
			statment1.setBoolean(4, false);
			statment1.setBoolean(5, false);
			statment1.setBoolean(6, false);
			statment1.setBoolean(7, false);
			statment1.setBoolean(8, false);
			statment1.setBoolean(9, false);
			statment1.setBoolean(10, false);
			statment1.setBoolean(11, false);
			statment1.setBoolean(12, false);
			statment1.setBoolean(13, false);

			statment1.setBoolean(14, upgraded);
			
			YamlConfiguration yml = new YamlConfiguration();
			
			for (int i = 0; i < 18; i++) {
				// The length check stops at the array's end when it holds fewer than 18 slots.
				if(i < items.length) yml.set("slot" + i, items[i]);
			}
			
			statment1.setString(15, yml.saveToString());
			
			statment1.setInt(16, block.getX());
			statment1.setInt(17, block.getY());
			statment1.setInt(18, block.getZ());

			statment1.execute();
			statment1.close();
			
			// A set target writes a targets row and needs face set too, since face.toString() is
			// called; with no target any old targets row is deleted.
			if (targ != null){
				SQLHelper.addRowForBlock("targets", block);
				PreparedStatement statment2 = conn.prepareStatement("UPDATE targets SET targetX = ?, targetY = ?, targetZ = ?, face = ?, world = ? WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
				
				statment2.setInt(1, targ.getX());
				statment2.setInt(2, targ.getY());
				statment2.setInt(3, targ.getZ());
				
				statment2.setString(4, face.toString());
				statment2.setString(5, targ.getWorld().getName());
				
				statment2.setInt(6, block.getX());
				statment2.setInt(7, block.getY());
				statment2.setInt(8, block.getZ());
				
				statment2.execute();
				statment2.close();
			} else {
				SQLHelper.removeEntry("targets", block);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public boolean upgraded(){
		return upgraded;
	}
	
	public void upgraded(boolean upgraded){
		this.upgraded = upgraded;
	}
	
	@Override
	public boolean move(BlockFace dir){
		// Old-position rows are deleted before block changes; then setPlaced and save() recreate
		// the placed and hoppers rows, plus targets if a target is set, at the new position.
		SQLHelper.removeEntry("placed", block);
		SQLHelper.removeEntry("hoppers", block);
		SQLHelper.removeEntry("targets", block);
		block = block.getRelative(dir);
		SQLHelper.setPlaced(block, "hopper");
		save();
		return true;
	}
	
}
