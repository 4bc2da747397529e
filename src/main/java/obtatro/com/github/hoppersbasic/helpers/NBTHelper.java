/*
 * Wraps one Bukkit ItemStack together with an NBT-API view of it, so display name, lore, amount
 * and enchantments go through ItemMeta while custom tags go through NBTItem on the same item. The
 * two views are kept in step by hand. Each meta edit first pulls the current item out of the NBT
 * view with updateNBT, edits it, then wraps the result in a new NBTItem so later tag reads see the
 * change. Tag setters write only into the NBT view, which asBuckitItem turns back into a stack.
 * The static methods do a single read or write on a given stack through a throwaway helper.
 */
package obtatro.com.github.hoppersbasic.helpers;

import de.tr7zw.itemnbtapi.NBTCompound;
import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTHelper {
	/**
	 * Both fields are null together when the constructor gets a null stack, which turns every
	 * instance method into a no-op or a default return.
	 */
	private ItemStack item = null;
	private NBTItem nbtItem = null;

	public NBTHelper(Material type, int amount) {
		this(new ItemStack(type, amount));
	}

	public NBTHelper(ItemStack baseItem) {
		item = baseItem;
		nbtItem = item != null ? new NBTItem(item) : null;
	}

	public void setDisplayName(String name) {
		if (item == null)
			return;
		// Pulls in tag changes made through nbtItem first, since editing the older item and
		// rewrapping it would drop them.
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		// Rewraps so the NBT view carries the new name, and tag writes after this land on the
		// renamed item.
		nbtItem = new NBTItem(item);
	}

	public String getDisplayName() {
		if (item == null)
			return "";
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return "";
		return meta.getDisplayName();
	}

	public void clearDisplayLore() {
		if (item == null)
			return;
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;
		List<String> lore = meta.getLore();
		if (lore != null)
			lore.clear();
		// If the item had no lore, setLore receives the null back unchanged.
		meta.setLore(lore);
		item.setItemMeta(meta);
		nbtItem = new NBTItem(item);
	}

	public void addDisplayLore(String line) {
		if (item == null)
			return;
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;
		List<String> lore = meta.getLore();
		// The first line on an item without lore starts a new list, e.g. adding "A" to no lore
		// gives ["A"].
		if (lore == null)
			lore = new ArrayList<String>();
		lore.add(line);
		meta.setLore(lore);
		item.setItemMeta(meta);
		nbtItem = new NBTItem(item);
	}

	public List<String> getDisplayLore() {
		if (item == null)
			return new ArrayList<String>();
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return new ArrayList<String>();
		return meta.getLore();
	}

	public void setDisplayLore(List<String> lore) {
		if (item == null)
			return;
		updateNBT();
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;
		meta.setLore(lore);
		item.setItemMeta(meta);
		nbtItem = new NBTItem(item);
	}

	/**
	 * nbtItem is non-null exactly when item is, so this guard also covers item.
	 */
	public int getAmount() {
		if (nbtItem != null) {
			updateNBT();
			return item.getAmount();
		}
		return 0;
	}

	public void setAmount(int amount) {
		if (nbtItem != null) {
			updateNBT();
			item.setAmount(amount);
			nbtItem = new NBTItem(item);
		}
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		if (nbtItem != null) {
			updateNBT();
			item.addUnsafeEnchantment(enchantment, level);
			nbtItem = new NBTItem(item);
		}
	}

	/**
	 * Tag edits change only nbtItem, and item lags behind until updateNBT or asBuckitItem is
	 * called.
	 */
	public void removeNBT(String property) {
		if (nbtItem != null)
			nbtItem.removeKey(property);
	}

	public Set<String> getNBTKeys() {
		if (nbtItem != null)
			return nbtItem.getKeys();
		return null;
	}

	public boolean hasNBTKey(String property) {
		if (nbtItem != null)
			return nbtItem.hasKey(property);
		return false;
	}

	/**
	 * Returns def when the key is absent, so a stored false and a missing key look the same unless
	 * def is true.
	 */
	public boolean getNBTBool(String property, boolean def) {
		if (hasNBTKey(property) && nbtItem != null)
			return nbtItem.getBoolean(property);
		return def;
	}

	public int getNBTInt(String property, int def) {
		if (hasNBTKey(property) && nbtItem != null)
			return nbtItem.getInteger(property);
		return def;
	}

	public double getNBTDouble(String property, double def) {
		if (hasNBTKey(property) && nbtItem != null)
			return nbtItem.getDouble(property);
		return def;
	}

	public String getNBTString(String property, String def) {
		if (hasNBTKey(property) && nbtItem != null)
			return nbtItem.getString(property);
		return def;
	}

	public NBTCompound getNBTCompound(String property, NBTCompound def) {
		if (hasNBTKey(property) && nbtItem != null) {
			return nbtItem.getCompound(property);
		}
		return def;
	}

	public void setNBTBool(String property, boolean value) {
		if (nbtItem != null)
			nbtItem.setBoolean(property, value);
	}

	public void setNBTInt(String property, int value) {
		if (nbtItem != null)
			nbtItem.setInteger(property, value);
	}

	public void setNBTDouble(String property, double value) {
		if (nbtItem != null)
			nbtItem.setDouble(property, value);
	}

	public void setNBTString(String property, String value) {
		if (nbtItem != null)
			nbtItem.setString(property, value);
	}

	public void setNBTCompound(String property, NBTTagCompound value) {
		if (nbtItem != null)
			nbtItem.setObject(property, value);
	}

	/**
	 * Stores a whole stack as YAML text under one string tag. The stack is set at path "i" of an
	 * empty config, and the saved text becomes the tag value that getNBTItemStack reads back the
	 * same way.
	 */
	public void setNBTItemStack(String key, ItemStack stack) {
		YamlConfiguration yml = new YamlConfiguration();
		yml.set("i", stack);
		setNBTString(key, yml.saveToString());
	}

	public ItemStack getNBTItemStack(String key, ItemStack def) {
		YamlConfiguration yml = new YamlConfiguration();
		try {
			// Text that fails to parse returns def at once.
			yml.loadFromString(getNBTString(key, ""));
		} catch (Exception e) {
			return def;
		}
		// def also comes back when the loaded text holds no stack at "i".
		return yml.getItemStack("i", def);
	}

	/**
	 * Replaces item with the stack the NBT view currently holds. The meta methods and asBuckitItem
	 * call this so they never work on an item older than the last tag write.
	 */
	public void updateNBT() {
		if (nbtItem != null) {
			item = nbtItem.getItem();
		}
	}

	public ItemStack asBuckitItem() {
		updateNBT();
		return item;
	}

	/**
	 * Each static helper wraps the given stack in a fresh NBTHelper for that one call. Nothing is
	 * kept between calls; the ones that edit write the change back onto the given stack.
	 */
	public static void removeNBT(ItemStack baseItem, String property) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.removeNBT(property);
		writeBack(baseItem, helper);
	}

	public static boolean hasNBTKey(ItemStack baseItem, String property) {
		return new NBTHelper(baseItem).hasNBTKey(property);
	}

	public static boolean getNBTBool(ItemStack baseItem, String property, boolean def) {
		return new NBTHelper(baseItem).getNBTBool(property, def);
	}

	public static int getNBTInt(ItemStack baseItem, String property, int def) {
		return new NBTHelper(baseItem).getNBTInt(property, def);
	}

	public static double getNBTDouble(ItemStack baseItem, String property, double def) {
		return new NBTHelper(baseItem).getNBTDouble(property, def);
	}

	public static String getNBTString(ItemStack baseItem, String property, String def) {
		return new NBTHelper(baseItem).getNBTString(property, def);
	}

	public static NBTCompound getNBTCompound(ItemStack baseItem, String property, NBTCompound def) {
		return new NBTHelper(baseItem).getNBTCompound(property, def);
	}

	public static void setNBTBool(ItemStack baseItem, String property, boolean value) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.setNBTBool(property, value);
		writeBack(baseItem, helper);
	}

	public static void setNBTInt(ItemStack baseItem, String property, int value) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.setNBTInt(property, value);
		writeBack(baseItem, helper);
	}

	public static void setNBTDouble(ItemStack baseItem, String property, double value) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.setNBTDouble(property, value);
		writeBack(baseItem, helper);
	}

	public static void setNBTString(ItemStack baseItem, String property, String value) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.setNBTString(property, value);
		writeBack(baseItem, helper);
	}

	public static void setNBTCompound(ItemStack baseItem, String property, NBTTagCompound value) {
		NBTHelper helper = new NBTHelper(baseItem);
		helper.setNBTCompound(property, value);
		writeBack(baseItem, helper);
	}

	/**
	 * Copies the meta of the helper's rebuilt item onto the caller's stack, so the change shows on
	 * the object the caller holds while its type and amount stay as they were. A null baseItem is
	 * skipped.
	 */
	private static void writeBack(ItemStack baseItem, NBTHelper helper) {
		if (baseItem != null)
			baseItem.setItemMeta(helper.asBuckitItem().getItemMeta());
	}
}
