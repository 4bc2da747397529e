/*
 * Reloads the plugin through restart on the hopper-reload command; players need operator status or
 * hoppers.reload, while non-player senders such as the console are never checked.
 */
package obtatro.com.github.hoppersbasic;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCmd implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String line, String[] args) 
	{
		if(sender instanceof Player)
		{
			Player player = (Player)sender;
			
			if(!player.isOp() && !player.hasPermission("hoppers.reload"))
			{
				player.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("no-reload-perms"));
				
				return true;
			}
		}
		
		ComparableHoppersPlugin.getPlugin().restart();
		
		// The confirmation is read after restart, so it comes from the freshly loaded lang
		// section.
		sender.sendMessage(ComparableHoppersPlugin.getPlugin().getLangueSetting("reload-plugin"));
		
		return true;
	}
}
