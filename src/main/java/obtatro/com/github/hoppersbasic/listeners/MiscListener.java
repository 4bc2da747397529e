/*
 * Hands chunk load and unload to BlockTaskManager for SQL loading. Players install functional
 * upgrades by sneak right-clicking a block with an upgrade item. A successful install consumes the
 * held item, creates and registers HopperData if the block had none, flags it upgraded, saves it
 * and marks the block as a placed hopper.
 */
package obtatro.com.github.hoppersbasic.listeners;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.helpers.BlockTaskManager;
import obtatro.com.github.hoppersbasic.helpers.InventoryHelper;
import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.helpers.SQLHelper;
import obtatro.com.github.hoppersbasic.helpers.Util;
import obtatro.com.github.hoppersbasic.items.ComparableUpgrade;
import obtatro.com.github.hoppersbasic.items.FunctionalUpgrade;
import obtatro.com.github.hoppersbasic.items.Upgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class MiscListener implements Listener {

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void LoadChunkEvent(ChunkLoadEvent event) {
		BlockTaskManager.loadChunkFromSQL(event.getChunk());
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void ChunkUnloadEvent(ChunkUnloadEvent event) {
		BlockTaskManager.unloadChunkFromSQL(event.getChunk());
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void UpgradeHopper(PlayerInteractEvent event) {
		final Player player = event.getPlayer();
		if (!player.isSneaking() || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		
		NBTHelper item = new NBTHelper(event.getItem());
		
		if (!item.getNBTBool("upgrade", false)) return;
		
		final String id = item.getNBTString("upgradeID", "");

		Upgrade up = ComparableHoppersPlugin.getUpgrade(id);
		
		// Anything getUpgrade returns that is not a FunctionalUpgrade, null included, ends the
		// handler without cancelling the click.
		if (!(up instanceof FunctionalUpgrade)) return;

		final FunctionalUpgrade upgrade = (FunctionalUpgrade) up;
		final Block block = event.getClickedBlock();
		final HopperData tile = Util.getHopperData(block);
		
		if (block == null) return;
		
		// An upgrade that needs a filter is refused unless the hopper data already has the
		// comparable flag; the message fills in both upgrades' item names.
		if (upgrade.isfilterRequired() && (tile == null || !tile.has("comparable"))) {
			String name = ComparableUpgrade.upgrade.getItemName();
			player.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("upgrade-required").replace("%upgrade-name%", upgrade.getItemName()).replace("%required-name%", name));
			return;
		}
		
		// A refused install cancels the click and returns before the item is deducted or any data
		// changes.
		if(!upgrade.installUpgrade(player, block, tile, event.getBlockFace(), item)){
			event.setCancelled(true); 
			return;
		}
		
		InventoryHelper.deductFromMainHand(player);
		
		// Data must exist and be registered before the flags are set, and save() runs after both
		// so the stored row holds them.
		HopperData data = tile;
		if(data == null){
			data = new HopperData(block);
			BlockTaskManager.addBlock(block, data);
		}
		data.upgraded(true);
		data.set(id, true);
		data.save();
		SQLHelper.setPlaced(block, "hopper");
		player.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("upgrade-installed").replaceAll("%upgrade-name%", upgrade.getItemName()));
		// Cancelling after success keeps the click from also doing its normal block interaction.
		event.setCancelled(true);
	}
}
