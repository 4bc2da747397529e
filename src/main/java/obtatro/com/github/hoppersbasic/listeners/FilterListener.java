/*
 * Lets a sneaking player with an empty hand right-click a hopper that has the comparable upgrade
 * to open a nine-slot filter inventory built from the hopper's stored contents. Inventories are
 * cached per block in filterLists, and getBlock maps an open inventory back to its block. Closing
 * the inventory writes its contents back to the HopperData. While a filter is open, clicks place
 * or clear single copies instead of moving real items, and drags are cancelled.
 */
package obtatro.com.github.hoppersbasic.listeners;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.helpers.Util;
import obtatro.com.github.hoppersbasic.items.ComparableUpgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class FilterListener implements Listener {

	/**
	 * One inventory per hopper block, reused on later opens so every viewer edits the same copy.
	 */
	private HashMap<Block, Inventory> filterLists = new HashMap<>();

	/**
	 * Reverse lookup by linear scan; it returns null for any inventory that isn't a filter, which
	 * the handlers use to ignore other inventories.
	 */
	private Block getBlock(Inventory inventory) {
		Block block = null;

		if (filterLists.containsValue(inventory)) {
			for (Block testBlock : filterLists.keySet()) {
				if (filterLists.get(testBlock).equals(inventory)) {
					block = testBlock;
					break;
				}
			}
		}

		return block;
	}

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void OpenFilter(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (!player.isSneaking() || event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        ItemStack InMainHand = player.getInventory().getItemInHand();
        // A held item lets the normal sneak right-click go ahead, such as placing a block.
        if(InMainHand != null && InMainHand.getType() != Material.AIR)
        	return;

        Block block = event.getClickedBlock();
        HopperData tile = Util.getHopperData(block);
        if (block == null || tile == null || !tile.has("comparable"))
            return;

        // A cached inventory is reopened as it is, without reloading from the tile.
        if (filterLists.containsKey(block)){
        	Inventory inventory = filterLists.get(block);
            if(inventory != null){
		        player.openInventory(inventory);
                event.setCancelled(true);
	            return;
            }
        }

        String title=ComparableUpgrade.getWhiteListInventoryTitle();

        int slots = 9;
        ItemStack[] contents = tile.getContents();
        Inventory inventory = Bukkit.createInventory(event.getPlayer(), slots, title);

        // Only the first nine stored items are copied; empty entries stay empty.
        for (int s = 0; s < slots && s < contents.length; s++) {
            if (contents[s] != null)
                inventory.setItem(s, contents[s]);
        }

        filterLists.put(block, inventory);
        player.openInventory(inventory);

        // Cancelling stops the hopper's own inventory from opening.
        event.setCancelled(true);
    }

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void CloseFilter(InventoryCloseEvent event) {
		Inventory inventory = event.getInventory();
		Block block = getBlock(inventory);
		HopperData tile = Util.getHopperData(block);
		if (block == null || tile == null)
			return;

		// Saves on every close of the filter, even when other viewers still have it open.
		tile.setContents(inventory.getContents());
	}
	 
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void HandelWhiteList(InventoryClickEvent event) {
        InventoryAction act = event.getAction();
        if (act == null)
            return;
         
        Inventory inventory = event.getInventory();
        if (inventory == null)
            return;

        Block block = getBlock(inventory);
        if (block == null)
            return;

        // Shift-clicks and double-clicks (collect to cursor) are blocked because they would move
        // stacks between the filter and the player's inventory.
        if (event.isShiftClick() || act == InventoryAction.COLLECT_TO_CURSOR) {
            event.setCancelled(true);
            return;
        }

        int slot = event.getSlot();
        // Clicks outside the filter's own inventory return without cancelling, so the player's
        // inventory below works normally.
        if (slot >= inventory.getSize())
            return;

        Inventory clicked = event.getClickedInventory();
        if (clicked == null)
            return;

        if (!clicked.equals(inventory))
            return;

        // Picking up clears the slot, but because the event is cancelled below, nothing reaches
        // the cursor.
        if (act == InventoryAction.PICKUP_ALL || act == InventoryAction.PICKUP_ONE || act == InventoryAction.PICKUP_HALF)
            inventory.setItem(slot, new ItemStack(Material.AIR));

        if (act == InventoryAction.PLACE_ALL || act == InventoryAction.PLACE_ONE || act == (InventoryAction.PLACE_SOME) || act == InventoryAction.SWAP_WITH_CURSOR) {

            // Places a one-item copy while the cursor keeps its full stack because the click is
            // cancelled; for example, a cursor of 32 stone leaves 32 on the cursor and 1 stone in
            // the slot.
            ItemStack placed = event.getCursor();
            ItemStack clone = placed.clone();
            clone.setAmount(1);

            inventory.setItem(slot, clone);
        }

        event.setCancelled(true);
    }
	
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void HandelWhiteList(InventoryDragEvent event) {
        Inventory inventory = event.getInventory();
        if (inventory == null)
            return;

        Block block = getBlock(inventory);
        if (block == null)
            return;

        // Every drag in a view showing a filter is cancelled, even one across only the player's
        // own slots.
        event.setCancelled(true);
    }
}
