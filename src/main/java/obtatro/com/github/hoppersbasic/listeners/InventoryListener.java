/*
 * Stops vanilla behaviour around upgraded hoppers and upgrade items. A hopper counts as upgraded
 * only when Util.getHopperData returns data for the block behind an inventory and upgraded() is
 * true. Item moves and pickups involving upgraded hoppers may be cancelled. Crafting results are
 * blanked or cancelled when an Upgrade refuses the recipe. Players without hold permission cannot
 * pick up upgrade items.
 */
package obtatro.com.github.hoppersbasic.listeners;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Hopper;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppersbasic.CH2_API;
import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.helpers.ComparableHopper;
import obtatro.com.github.hoppersbasic.helpers.InventoryHelper;
import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.helpers.Util;
import obtatro.com.github.hoppersbasic.items.Upgrade;
import obtatro.com.github.hoppersbasic.tiledata.HopperData;

public class InventoryListener implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PreventDefaultBehavour(InventoryMoveItemEvent event) {
		// When CH2_API.isCH2Event() is true the move is left untouched, so none of the cancels
		// below apply.
		if (CH2_API.isCH2Event())return;
		
		Inventory s = event.getSource();
		Block sBlock = InventoryHelper.getBlock(s);
		HopperData sTile = Util.getHopperData(sBlock);
		
		boolean sUpgraded = sTile != null && sTile.upgraded();
		
		// An upgraded source hopper never passes items by vanilla transfer; the destination is not
		// even looked at.
		if (sUpgraded) { event.setCancelled(true); return; }
		
		ItemStack item = event.getItem();
		
		Inventory d = event.getDestination();
		Block dBlock = InventoryHelper.getBlock(d);
		HopperData dTile = Util.getHopperData(dBlock);
		
		boolean dUpgraded = dTile != null && dTile.upgraded();
		
		// uBlock is the block directly below the source, checked both as the destination and as a
		// competing receiver.
		Block uBlock = sBlock != null ? sBlock.getRelative(BlockFace.DOWN) : null;
		HopperData uTile = Util.getHopperData(uBlock);
		
		boolean uUpgraded = uTile != null && uTile.upgraded();
	
		
		if (dBlock != null && dBlock.getType() == Material.HOPPER) {
			// The move is cancelled in two cases: the destination is the upgraded hopper below the
			// source, or the destination is another upgraded hopper whose Util.isAcceptable check
			// rejects the item.
			if (uBlock != null && uBlock.getType() == Material.HOPPER && dBlock.equals(uBlock) && uUpgraded) {
				event.setCancelled(true);
				return;
			} else if (dUpgraded && !Util.isAcceptable(d, item)) {
				event.setCancelled(true);
				return;
			}
		}
		
		if (sBlock != null && sBlock.getType() == Material.HOPPER) {
			// A source hopper with an upgraded block below it that Util.canReciveItem says could
			// take the item keeps that item. For example, a hopper feeding a chest sideways keeps
			// its item when an upgraded hopper under it has room.
			if (uBlock != null && uUpgraded && Util.canReciveItem(((Hopper)uBlock.getState()).getInventory(), item)) {
				event.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler
	public void PreCrafting(PrepareItemCraftEvent event) {
		CraftingInventory inventory = event.getInventory();
		
		if (inventory == null)return;
		
		ItemStack oResult = inventory.getResult();
		if (oResult == null || oResult.getType() == Material.AIR)return;
		NBTHelper result = new NBTHelper(oResult);
		
		// A result without upgradeID is an ordinary recipe; one with an upgradeID is an upgrade
		// item whose Upgrade decides through PreCraft.
		String id = result.getNBTString("upgradeID", "");

		boolean allow = true;
				
		if (id.isEmpty()) {
			//Block ordinary recipes that use an upgrade item as an ingredient.
			
			for (int s = 1; s <= 9; s++) {
				// Slot 0 is the result, so 1 to 9 cover the grid; null slots are skipped and one
				// ingredient with an upgradeID is enough to refuse.
				ItemStack o = inventory.getItem(s);
				
				if (o == null)continue;
				
				NBTHelper i = new NBTHelper(o);
				String ingredient = i.getNBTString("upgradeID", "");
				
				if (!ingredient.isEmpty()) {
					allow = false;
					break;
				}
			}
			
		} else {
			
			Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);
			if (upgrade == null)return;
			
			String recipe = result.getNBTString("recipeID", "");
			allow = upgrade.PreCraft(recipe, inventory, event.getView().getPlayer());
		}
		
		// Setting AIR as the result hides a refused recipe; allowed recipes keep their result.
		if (!allow) inventory.setResult(new ItemStack(Material.AIR));
	}
	
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
	public void PostCrafting(CraftItemEvent event){
		CraftingInventory inventory = event.getInventory();
		
		if (inventory == null)return;
		
		ItemStack oResult = inventory.getResult();
		if (oResult == null || oResult.getType() == Material.AIR)return;
		NBTHelper result = new NBTHelper(oResult);
		
		String id = result.getNBTString("upgradeID", "");
		// Only results carrying a known upgradeID reach PostCraft; other crafts return with the
		// event unchanged.
		if (id.isEmpty())return;
		
		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);
		if (upgrade == null)return;
		
		String recipe = result.getNBTString("recipeID", "");
		
		boolean allow = upgrade.PostCraft(recipe, inventory, event.getWhoClicked());
		// ignoreCancelled is false, so PostCraft runs even after an earlier cancel, which it keeps.
		if (!allow) event.setCancelled(true);
	}
	
	@EventHandler
	public void PreventPickUp(PlayerPickupItemEvent event) {
		NBTHelper collected = new NBTHelper(event.getItem().getItemStack());
		if (collected == null )return;
		if (collected.getNBTBool("upgrade", false)) {
			HumanEntity player = event.getPlayer();
			
			// Checks stop at the first success: operator, then hoppers.hold.*, then
			// hoppers.hold.<upgradeID>. An item lacking upgradeID is checked as
			// hoppers.hold.invalid.
			boolean canCarry = player.isOp();
			
			if (!canCarry) canCarry = player.hasPermission("hoppers.hold.*");
			
			if (!canCarry) canCarry = player.hasPermission("hoppers.hold." + collected.getNBTString("upgradeID", "invalid"));
				
			// With no grant the pickup is cancelled and the item stays on the ground.
			if (!canCarry) event.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PreventSuckUp(InventoryPickupItemEvent event) {
		if (CH2_API.isCH2Event())return;
		Block block = InventoryHelper.getBlock(event.getInventory());
		HopperData tile = Util.getHopperData(block);
		if (tile == null)return;
		if (tile.upgraded())event.setCancelled(true);
	}
	
	@EventHandler(ignoreCancelled = true)
	public void PreventInventoryScreen(InventoryOpenEvent event) {
		Player player = (Player) event.getPlayer();
		
		// Only a sneaking player holding an upgrade item is kept from the hopper screen, which
		// leaves that click to the sneak right-click install in MiscListener.
		if (!player.isSneaking())return;
		
		Inventory inventory = event.getInventory();
		Block block = InventoryHelper.getBlock(inventory);
		
		if (block == null || block.getType() != Material.HOPPER)return;
		
		ItemStack inHand = player.getInventory().getItemInHand();
		
		if (inHand == null)return;
		NBTHelper item = new NBTHelper(inHand);
		
		if (item.getNBTBool("upgrade", false))event.setCancelled(true);
	}
	
	@EventHandler(ignoreCancelled = true)
	public void ChangeInventoryName(InventoryOpenEvent event) {
		Inventory inventory = event.getInventory();
		Block block = InventoryHelper.getBlock(inventory);
		HopperData tile = Util.getHopperData(block);
		// Only upgraded hoppers are retitled: ComparableHopper.getInventoryTitle is given "Item
		// Hopper" as its last argument, and color codes are applied before the title replaces the
		// open view's.
		if (tile != null && tile.upgraded()) {
			String title = ComparableHopper.getInventoryTitle(block, tile, "Item Hopper");
			title = ComparableHoppersPlugin.addColors(title);
			InventoryHelper.setInventoryTitle(inventory, event.getPlayer(), title);
		}
	}

}
