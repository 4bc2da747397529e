/*
 * Handles the hopper-upgrade command: with no arguments it lists the IDs of registered upgrades
 * that are HopperUpgrade instances; otherwise it builds an item for the named upgrade, picks the
 * target player, checks give permission and adds the item to the target's inventory. Every path
 * returns true and reports problems through lang messages.
 */
package obtatro.com.github.hoppersbasic;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.items.HopperUpgrade;
import obtatro.com.github.hoppersbasic.items.Upgrade;

public class HopperCmd implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String line, String[] args) {
		// Console and other non-player senders are ignored without a reply.
		if(!(sender instanceof Player)) return true;
		Player player = (Player)sender;
		Player target = player;

		if(args.length == 0) {
			sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("show-upgrade-item"));

			for(String id : ComparableHoppersPlugin.getUpgrades()){
				if(ComparableHoppersPlugin.getUpgrade(id) instanceof HopperUpgrade) sender.sendMessage(ChatColor.GREEN+" "+id);
			}
			return true;
		}
		
		NBTHelper item = null;
		
		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(args[0]);
		
		if(upgrade != null){
			item = upgrade.newItem();
		}
		else {
			sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("give-item-invalid").replace("%upgrade-name%", args[0]));
			return true;
		}

		// Only exactly two arguments choose another target; one argument, or three or more, gives
		// the item to the sender.
		if(args.length == 2) {
			target = Bukkit.getPlayer(args[1]);
			
			if(target == null) {
				sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("give-invalid-player").replace("%player%", args[1]));
				return true;
			}
		}

		// Allowed for operators, players holding hoppers.give.<id> for this exact ID, or
		// hoppers.give.*; e.g. /hopper-upgrade foo needs hoppers.give.foo.
		boolean canHave = player.isOp();
		if(!canHave) canHave = player.hasPermission("hoppers.give."+args[0]);
		if(!canHave) canHave = player.hasPermission("hoppers.give.*");

		if(!canHave) {
			sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("no-give-perms").replaceAll("%upgrade-name%", upgrade.getItemName()));
			return true;
		}
		
		sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("give-player-item").replaceAll("%upgrade-name%", upgrade.getItemName()).replaceAll("%player%", target.getDisplayName()));

		target.getInventory().addItem(item.asBuckitItem());

		return true;
	}
}
