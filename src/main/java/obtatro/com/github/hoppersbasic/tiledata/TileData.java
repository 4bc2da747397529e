/*
 * Base record for a block's extra data: the block, a nextTick value and a removal flag, with load,
 * save and move hooks that do nothing here.
 */
package obtatro.com.github.hoppersbasic.tiledata;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class TileData {

	public Block block;
	public double nextTick = 0;
	
	private boolean removed = false;

	public TileData(Block b) {
		block = b;
	}

	public void load() {
	}

	public void save() {
	}

	/**
	 * Only sets the flag read by isRemoved; no data is deleted here.
	 */
	public void qeueRemove() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean move(BlockFace dir) {
		return false;
	}

	public boolean canMove() {
		return false;
	}
}
