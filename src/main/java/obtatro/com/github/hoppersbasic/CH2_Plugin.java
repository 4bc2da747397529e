/*
 * Base class for plugins that keep their messages in a "lang" section of the plugin config. On
 * enable it records itself as the static instance, makes sure the section exists, lets the
 * subclass add defaults through createDefaultLang and saves the config. restart runs disable,
 * config reload and enable in that order, so a subclass's overridden hooks run too. Message
 * lookups turn &-style color codes into chat colors.
 */
package obtatro.com.github.hoppersbasic;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class CH2_Plugin extends JavaPlugin
{
	private static CH2_Plugin plugin;
	/**
	 * Messages go to the JVM's global logger, not to this plugin's own logger.
	 */
	private static Logger logger = Logger.getGlobal();

	protected ConfigurationSection lang;
	
	@Override
	public void onEnable()
	{
		plugin = this;
		
		FileConfiguration c = getConfig();
		if(!c.isConfigurationSection("lang")) lang = c.createSection("lang"); else lang = c.getConfigurationSection("lang");
		createDefaultLang(lang);
		
		this.saveConfig();
	}
	
	public void restart() 
	{	
		onDisable();
		reloadConfig();
		onEnable();
	}
	
	public abstract void createDefaultLang(ConfigurationSection lang);
	
	/**
	 * Returns the colored text of a lang node, or the literal "<CONFIG ERROR>" when the node is
	 * missing or not a string.
	 */
	public String getLangueSetting(String node)
	{
		if(lang.isString(node)) return addColors(lang.getString(node));
		else return "<CONFIG ERROR>";
	}
	
	/**
	 * Writes the default only when the node holds no string, so edits made in the config file
	 * survive every enable.
	 */
	public void addLangueSetting(String node, String def)
	{
		if(!lang.isString(node)) lang.set(node, def);
	}
	
	/**
	 * Replaces each listed &-code with its chat color string, e.g. "&cHi &lyou" becomes red "Hi "
	 * then bold "you"; codes not listed, such as &k, stay as typed.
	 */
	public static String addColors(String line)
	{
		line = line.replace("&c", ChatColor.RED.toString());
		line = line.replace("&4", ChatColor.DARK_RED.toString());
		line = line.replace("&e", ChatColor.YELLOW.toString());
		line = line.replace("&6", ChatColor.GOLD.toString());
		line = line.replace("&a", ChatColor.GREEN.toString());
		line = line.replace("&2", ChatColor.DARK_GREEN.toString());
		line = line.replace("&b", ChatColor.AQUA.toString());
		line = line.replace("&3", ChatColor.DARK_AQUA.toString());
		line = line.replace("&9", ChatColor.BLUE.toString());
		line = line.replace("&1", ChatColor.DARK_BLUE.toString());
		line = line.replace("&d", ChatColor.LIGHT_PURPLE.toString());
		line = line.replace("&5", ChatColor.DARK_PURPLE.toString());
		line = line.replace("&0", ChatColor.BLACK.toString());
		line = line.replace("&7", ChatColor.GRAY.toString());
		line = line.replace("&8", ChatColor.DARK_GRAY.toString());
		line = line.replace("&f", ChatColor.WHITE.toString());
		line = line.replace("&l", ChatColor.BOLD.toString());
		line = line.replace("&o", ChatColor.ITALIC.toString());
		line = line.replace("&n", ChatColor.UNDERLINE.toString());
		line = line.replace("&r", ChatColor.RESET.toString());
		line = line.replace("&m", ChatColor.STRIKETHROUGH.toString());
		
		return line;
	}
	
	public static void log(String message)
	{
		logger.info(message);
	}
	
	public static CH2_Plugin getCH2Plugin()
	{
		return plugin;
	}
	
	/**
	 * Finds another loaded plugin by name and returns it only if it extends this class, otherwise
	 * null.
	 */
	public CH2_Plugin getCH2Plugin(String packName)
	{
		Plugin plugin = this.getServer().getPluginManager().getPlugin(packName);
		if(plugin != null && plugin instanceof CH2_Plugin) return (CH2_Plugin)plugin;
		return null;
	}
}
