/*
 * Listens for breaks, explosions and placements and turns them into the plugin's own CH2 events.
 * The break and explosion handlers share queueItemDrops. It waits a tick, drops the upgrade items
 * of any stored hopper and clears that hopper's database rows and task, then passes the remaining
 * tile data on in a CH2_BlockBreakEvent. Placing an item tagged as an upgrade is passed on as a
 * CH2_BlockPlaceEvent. All handlers run at LOWEST priority and skip events that are already
 * cancelled.
 */
package obtatro.com.github.hoppersbasic.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.events.CH2_BlockBreakEvent;
import obtatro.com.github.hoppersbasic.events.CH2_BlockPlaceEvent;
import obtatro.com.github.hoppersbasic.helpers.BlockTaskManager;
import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.helpers.SQLHelper;
import obtatro.com.github.hoppersbasic.helpers.Util;
import obtatro.com.github.hoppersbasic.items.Upgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;
import obtatro.com.github.hoppersbasic.tiledata.TileData;

public class BlockListener implements Listener {

    /**
     * A normal break is handled as a one-block list with exploded false, so dropOnExplosion does
     * not apply.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void BlockBreakEvent(BlockBreakEvent breakEvent) {
        Block block = breakEvent.getBlock();

        ArrayList<Block> blocks = new ArrayList<>();
        blocks.add(block);

        queueItemDrops(breakEvent, blocks, false);
    }

    /**
     * Placing an upgrade item is handed on as a CH2_BlockPlaceEvent; its cancel is carried back.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void BlockPlaceEvent(BlockPlaceEvent placeEvent) {
        NBTHelper item = new NBTHelper(placeEvent.getItemInHand());
        // Items without the "upgrade" flag that Upgrade.newItem sets are left to normal placement.
        if (!item.getNBTBool("upgrade", false))
            return;

        CH2_BlockPlaceEvent chevt = new CH2_BlockPlaceEvent(placeEvent.getBlock(), placeEvent.getBlockReplacedState(),
                placeEvent.getBlockAgainst(), item, item.getNBTString("upgradeID", ""), placeEvent.getPlayer(),
                placeEvent.canBuild(), placeEvent.getHand());
        Bukkit.getServer().getPluginManager().callEvent(chevt);
        placeEvent.setCancelled(chevt.isCancelled());
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void dropExplosionItems(BlockExplodeEvent blockEvent) {
        // Block explosions pass their own list of affected blocks with exploded true, so each
        // upgrade's dropOnExplosion setting decides whether it drops.
        queueItemDrops(blockEvent, blockEvent.blockList(), true);
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void dropExplosionItems(EntityExplodeEvent entityEvent) {
        // Entity explosions, such as creepers, take the same path.
        queueItemDrops(entityEvent, entityEvent.blockList(), true);
    }

    /**
     * Runs one tick later, so handlers at later priorities have had their chance to cancel the
     * event before it is checked. Hoppers drop one item per upgrade they hold, then lose their DB
     * rows and task. All other tiles are handed on in a single CH2_BlockBreakEvent.
     */
    private void queueItemDrops(final Cancellable event, final List<Block> blockList, final boolean exploded) {
        BukkitRunnable run = new BukkitRunnable() {
            @Override
            public void run() {
                // If a later handler cancelled the event during the tick, nothing drops and no
                // data is removed.
                if (event == null || event.isCancelled())
                    return;

                ArrayList<TileData> tiles = new ArrayList<>();

                for (Block block : blockList) {
                    // Blocks with no stored tile data are ignored.
                    TileData tile = Util.getTileData(block);
                    if (tile == null)
                        continue;

                    if (tile instanceof HopperData) {
                        HopperData hopperData = (HopperData) tile;

                        // Every registered upgrade ID is tested, so a hopper holding two upgrades
                        // drops two items.
                        for (String id : ComparableHoppersPlugin.getUpgrades()) {
                            if (!hopperData.has(id))
                                continue;

                            Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);

                            if (!exploded || upgrade.dropOnExplosion())
                                block.getWorld().dropItem(block.getLocation(), upgrade.newItem().asBuckitItem());

                        }

                        // Both the "hoppers" and "placed" rows are removed and the block's task
                        // dropped, so the plugin stops handling this hopper.
                        SQLHelper.removeEntry("hoppers", block);
                        SQLHelper.removeEntry("placed", block);
                        BlockTaskManager.removeBlock(block, true);
                        continue;
                    }

                    tiles.add(tile);
                }

                // A list holding only hoppers or untracked blocks raises no CH2 event.
                if (tiles.size() == 0)
                    return;


                CH2_BlockBreakEvent chevt = new CH2_BlockBreakEvent(event, tiles, exploded);
                Bukkit.getServer().getPluginManager().callEvent(chevt);
                event.setCancelled(chevt.isCancelled());
            }
        };

        run.runTaskLater(ComparableHoppersPlugin.getPlugin(), 1);
    }
}
