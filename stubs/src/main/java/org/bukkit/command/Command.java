// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.command;

/** A command named in a plugin's plugin.yml. */
public class Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
