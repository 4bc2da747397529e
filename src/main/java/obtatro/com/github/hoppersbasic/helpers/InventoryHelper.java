/*
 * Inventory utilities built on Bukkit and CraftBukkit 1.12 types: mapping an inventory back to its
 * block, checking whether two stacks merge, taking one item from a player's main hand, rotating
 * the first five slots, and retitling an open hopper window. The retitle sends a raw server packet
 * and is scheduled one tick later through a BukkitRunnable.
 */
package obtatro.com.github.hoppersbasic.helpers;

import net.minecraft.server.v1_12_R1.ChatMessage;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PacketPlayOutOpenWindow;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBrewingStand;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftChest;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftDispenser;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftDropper;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftFurnace;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftHopper;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;

public class InventoryHelper {
	/**
	 * Tests the holder against each supported block-state type in turn and returns its block; a
	 * holder that is itself a block is returned as is, and any other holder, including none, gives
	 * null.
	 */
	public static Block getBlock(Inventory inventory) {
		final InventoryHolder holder = inventory.getHolder();

		if (holder instanceof CraftFurnace) {
			return ((CraftFurnace) holder).getBlock();
		} else if (holder instanceof CraftBrewingStand) {
			return ((CraftBrewingStand) holder).getBlock();
		} else if (holder instanceof CraftHopper) {
			return ((CraftHopper) holder).getBlock();
		} else if (holder instanceof CraftChest) {
			return ((CraftChest) holder).getBlock();
		} else if (holder instanceof CraftDispenser) {
			return ((CraftDispenser) holder).getBlock();
		} else if (holder instanceof CraftDropper) {
			return ((CraftDropper) holder).getBlock();
		} else if (holder instanceof ShulkerBox) {
			return ((ShulkerBox) holder).getBlock();
		} else if (holder instanceof CraftBlock) {
			return (CraftBlock) holder;
		} else {
			return null;
		}
	}

	/**
	 * True only when the stacks are similar and first still has room below its max stack size;
	 * second's amount is not checked, so a merge may only partly fit.
	 */
	public static boolean canCombine(ItemStack first, ItemStack second) {
		if (first.getType() == second.getType() && first.isSimilar(second)) {
			if (first.getAmount() < first.getMaxStackSize()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Creative players keep the item. A stack of 5 is set to 4 and written back, while a stack of
	 * 1 becomes air rather than an amount of 0.
	 */
	public static void deductFromMainHand(Player player) {
		if (player.getGameMode() == GameMode.CREATIVE) {
			return;
		}
		PlayerInventory inventory = player.getInventory();
		ItemStack item = inventory.getItemInMainHand();

		int amount = item.getAmount();

		if (amount > 1) {
			item.setAmount(amount - 1);
			inventory.setItemInMainHand(item);
		} else {
			inventory.setItemInMainHand(new ItemStack(Material.AIR));
		}
	}

	/**
	 * Rotates slots 0 to 4 one place right, with slot 4 wrapping to slot 0; contents A, B, C, D, E
	 * become E, A, B, C, D.
	 */
	public static void cycleInventory(Inventory inventory) {
		final ItemStack firstSlot = inventory.getItem(0);
		if (firstSlot != null && firstSlot.getType() != Material.AIR) {
			//If the first spot contains more than two items then don't cycle.
			if (firstSlot.getAmount() > 2) {
				return;
			}
		}

		//If somebody is viewing the hopper don't allow changes until they are finished.
		if (inventory.getViewers().size() > 0){
			return;
		}

		final ItemStack item4 = inventory.getItem(4);
		final ItemStack item0 = inventory.getItem(0);
		final ItemStack item1 = inventory.getItem(1);
		final ItemStack item2 = inventory.getItem(2);
		final ItemStack item3 = inventory.getItem(3);
		// All five items are read before clearing, so none is overwritten before it moves; null
		// slots stay empty afterwards.
		inventory.clear();

		if (item4 != null) {
			inventory.setItem(0, item4);
		}
		if (item0 != null) {
			inventory.setItem(1, item0);
		}
		if (item1 != null) {
			inventory.setItem(2, item1);
		}
		if (item2 != null) {
			inventory.setItem(3, item2);
		}
		if (item3 != null) {
			inventory.setItem(4, item3);
		}
	}

	/**
	 * Resends the open-window packet with the new title under the active container's window id,
	 * then resends that container's contents so the window is filled again.
	 */
	private static class TitleUpdate extends BukkitRunnable {
		private Inventory inventory;
		private HumanEntity player;
		private String title;

		public TitleUpdate(final Inventory inv, final HumanEntity entity, final String text) {
			inventory = inv;
			player = entity;
			title = text;
		}

		@Override
		public void run() {
			// Requires the entity to be a CraftPlayer.
			EntityPlayer handle = ((CraftPlayer) player).getHandle();
			PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(handle.activeContainer.windowId,
					"minecraft:hopper", new ChatMessage(title), inventory.getSize());

			handle.playerConnection.sendPacket(packet);
			handle.updateInventory(handle.activeContainer);
		}
	}

	/**
	 * Runs one tick later, and the task reads the active container only when it runs, so the
	 * packet targets whatever window is open at that moment.
	 */
	public static void setInventoryTitle(Inventory inventory, HumanEntity player, String title) {
        TitleUpdate task = new TitleUpdate(inventory, player, title);
        task.runTaskLater(ComparableHoppersPlugin.getPlugin(), 1); 
    }
}
