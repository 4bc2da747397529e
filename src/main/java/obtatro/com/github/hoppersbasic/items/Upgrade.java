/*
 * Base class for a hopper upgrade item: it keeps the upgrade's settings in its own section of a
 * Bukkit config, registers a shaped crafting recipe, builds the item and checks crafting.
 * attachConfig must run first so config points at the section named by getUpgradeID. loadSettings
 * then writes missing defaults and copies them into the fields, and loadRecipie turns the "recipe"
 * node into a ShapedRecipe. createRecipe also fills the ingredients map that PreCraft later
 * matches slot by slot, because the Bukkit recipe only checks materials. newItem tags each item
 * with "upgrade" and "upgradeID" so listeners can tell upgrades apart.
 */
package obtatro.com.github.hoppersbasic.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.yaml.snakeyaml.error.YAMLException;

import obtatro.com.github.hoppersbasic.ComparableHoppersPlugin;
import obtatro.com.github.hoppersbasic.helpers.NBTHelper;
import obtatro.com.github.hoppersbasic.helpers.Util;

public abstract class Upgrade {

    /**
     * Section named by getUpgradeID under the root passed to attachConfig; it is null until then,
     * and loadSettings and loadRecipie log and do nothing while it is null.
     */
    public ConfigurationSection config;
    private boolean enabled = true;
    private boolean dropOnExplosion = true;
    private boolean upgradeRequired = true;
    private String tag = getDefaultTag();
    private String name = getDefaultName();
    private String displayName = getDefaultName();
    private List<String> lore = getDefaultLore();
    /**
     * Parsed ingredient per grid slot 0-8, read row by row, filled by createRecipe; it stays null
     * until a recipe is created, and PreCraft reads it.
     */
    private HashMap<Integer, NBTHelper> ingredients;

    public ConfigurationSection getConfig() {
        return config;
    }

    public abstract Material getDefaultMaterial();

    public abstract String getDefaultName();

    public abstract List<String> getDefaultLore();

    /**
     * Names this upgrade's config section, the suffix of its crafting permission and the
     * "upgradeID" tag written onto its items.
     */
    public abstract String getUpgradeID();

    /**
     * Keys are grid slots 0-8 read row by row; setDefaultRecipe ignores other keys, and a null or
     * empty map means there is no default recipe.
     */
    public abstract HashMap<Integer, Material> getDefaultRecipe();

    public void attachConfig(ConfigurationSection upgradeConfig) {
        if (config == upgradeConfig) {
            ComparableHoppersPlugin.log("Failed to create main config node for " + getUpgradeID());
            return;
        }

        // Reuses an existing section so values already in the file survive; otherwise it creates
        // an empty one for loadSettings to fill.
        if (upgradeConfig.isConfigurationSection(getUpgradeID())) {
            config = upgradeConfig.getConfigurationSection(getUpgradeID());
        } else {
            config = upgradeConfig.createSection(getUpgradeID());
        }
    }

    public void loadSettings() {
        if (config == null) {
            ComparableHoppersPlugin.log("Failed to create config node for " + getUpgradeID());
            return;
        }

        // Missing or wrongly typed keys are replaced with defaults before the reads below, so a
        // later save shows them in the file.
        if (!config.isBoolean("enabled"))
            config.set("enabled", true);

        if (!filterRequired() && !config.isBoolean("comparable-upgrade-required"))
            config.set("comparable-upgrade-required", upgradeRequired);

        if (!config.isString("tag"))
            config.set("tag", tag);

        if (!config.isString("name"))
            config.set("name", getDefaultName());

        if (!config.isString("display-name"))
            config.set("display-name", this.displayName);

        if (!config.isList("lore"))
            config.set("lore", this.lore);

        if (!config.isBoolean("dropOnExplosion"))
            config.set("dropOnExplosion", true);

        // From here on the config values, not the initial field values, decide the live settings.
        enabled = config.getBoolean("enabled");
        dropOnExplosion = config.getBoolean("dropOnExplosion");
        upgradeRequired = config.getBoolean("comparable-upgrade-required");
        tag = config.getString("tag");
        name = config.getString("name");
        displayName = config.getString("display-name");
        lore = config.getStringList("lore");
    }

    public void loadRecipie() {
        if (config == null) {
            ComparableHoppersPlugin.log("Failed to create recipie node for " + getUpgradeID());
            return;
        }

        // Runs after loadSettings so enabled reflects the config; a disabled upgrade still gets
        // its recipe node written but no server recipe.
        ConfigurationSection recipe = setDefaultRecipe();

        if (enabled && recipe != null)
            createRecipe(recipe);

        // Runs whether or not a recipe was added, handing subclasses the final section through the
        // empty postCreateConfig hook.
        postCreateConfig(config);
    }

    public void postCreateConfig(ConfigurationSection config) {

    }

    public ConfigurationSection setDefaultRecipe() {
        HashMap<Integer, Material> recipie = getDefaultRecipe();

        // A user-edited "recipe" node wins, even when the default recipe is empty.
        if (config.isConfigurationSection("recipe")) {
            return config.getConfigurationSection("recipe");
        }

        // With no default recipe the method stops here, so a legacy "recipie" node is only moved
        // for upgrades that have a default.
        if (recipie == null || recipie.isEmpty()) {
            return null;
        }

        if (config.isConfigurationSection("recipie")) {
            // Move the old misspelled node to "recipe"
            ConfigurationSection recipe = config.getConfigurationSection("recipie");
            config.set("recipie", null);
            config.set("recipe", recipe);
            return recipe;
        } else {
            ConfigurationSection recipe = config.createSection("recipe");
            // Writes default materials by name; for example, a map {4: HOPPER} gives only slot4:
            // HOPPER, and keys outside 0-8 are dropped.
            for (int i = 0; i < 9; i++) {
                if (recipie.containsKey(i)) {
                    recipe.set("slot" + i, recipie.get(i).name());
                }
            }

            return recipe;
        }

    }

    /**
     * Returns an empty string unless overridden; the result seeds the tag field and the "tag"
     * config default.
     */
    public String getDefaultTag() {
        return "";
    }

    public String getTag() {
        return tag;
    }

    public String getItemName() {
        return ComparableHoppersPlugin.addColors(name);
    }

    public String getItemDisplayName() {
        return ComparableHoppersPlugin.addColors(displayName);
    }

    /**
     * Reads lore straight from the config section rather than the lore field, and colors each
     * line.
     */
    public List<String> getItemDisplayLore() {
        return format(config.getStringList("lore"));
    }

    public boolean dropOnExplosion() {
        return dropOnExplosion;
    }

    public boolean isfilterRequired() {
        return upgradeRequired;
    }

    /**
     * Each call builds a new one-item stack; the "upgrade" flag and "upgradeID" tag are what
     * BlockListener uses to detect a placed upgrade.
     */
    public NBTHelper newItem() {
        NBTHelper item = new NBTHelper(getDefaultMaterial(), 1);
        item.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, 1);
        item.setNBTBool("HideFlags", true);
        item.setDisplayName(getItemDisplayName());
        item.setDisplayLore(getItemDisplayLore());

        item.setNBTBool("upgrade", true);
        item.setNBTString("upgradeID", getUpgradeID());
        return item;
    }

    /**
     * Rebuilds the ingredient map on every call. Each filled slot's digit is its shape character,
     * so slots 1, 4 and 7 give the rows " 1 ", " 4 ", " 7 ". A missing or empty slot becomes a
     * space.
     */
    public void createRecipe(ConfigurationSection recipie) {
        // Replaced first so ingredients from a previous call don't linger when slots are removed
        // from the config.
        ingredients = new HashMap<>();

        HashMap<String, Material> chars = new HashMap<>();
        // The result is a fresh upgrade item, so crafted items carry the same name, lore and tags
        // as newItem.
        ShapedRecipe recipe = new ShapedRecipe(newItem().asBuckitItem());

        String shape1 = "";
        for (int i = 0; i <= 2; i++) {
            String slotname = "slot" + i;
            if (recipie.isString(slotname) && !recipie.getString(slotname).isEmpty()) {
                String ingredientsetting = recipie.getString(slotname);
                NBTHelper ingredient = Util.parseIngredient(ingredientsetting);

                if (ingredient == null) {
                    // A slot that Util.parseIngredient can't read aborts the whole recipe rather
                    // than leaving a gap.
                    throw new YAMLException("Invalid recipe for " + getUpgradeID() + ", ingredient for slot " + i + " is invalid.");
                }

                Material type = ingredient.asBuckitItem().getType();
                chars.put(i + "", type);
                ingredients.put(i, ingredient);
                shape1 += i;
            } else {
                shape1 += ' ';
            }
        }

        String shape2 = "";
        for (int i = 3; i <= 5; i++) {
            String slotname = "slot" + i;
            if (recipie.isString(slotname) && !recipie.getString(slotname).isEmpty()) {
                String ingredientsetting = recipie.getString(slotname);
                NBTHelper ingredient = Util.parseIngredient(ingredientsetting);

                if (ingredient == null) {
                    throw new YAMLException("Invalid recipe for " + getUpgradeID() + ", ingredient for slot " + i + " is invalid.");
                }

                Material type = ingredient.asBuckitItem().getType();
                chars.put(i + "", type);
                ingredients.put(i, ingredient);
                shape2 += i;
            } else {
                shape2 += ' ';
            }
        }

        String shape3 = "";
        for (int i = 6; i <= 8; i++) {
            String slotname = "slot" + i;
            if (recipie.isString(slotname) && !recipie.getString(slotname).isEmpty()) {
                String ingredientsetting = recipie.getString(slotname);
                NBTHelper ingredient = Util.parseIngredient(ingredientsetting);

                if (ingredient == null) {
                    throw new YAMLException("Invalid recipe for " + getUpgradeID() + ", ingredient for slot " + i + " is invalid.");
                }

                Material type = ingredient.asBuckitItem().getType();
                chars.put(i + "", type);
                ingredients.put(i, ingredient);
                shape3 += i;
            } else {
                shape3 += ' ';
            }
        }

        // Bukkit matches only by material here; the full ingredient, NBT included, is checked in
        // PreCraft from the ingredients map.
        recipe.shape(shape1, shape2, shape3);
        for (Map.Entry<String, Material> entry : chars.entrySet()) {
            recipe.setIngredient(entry.getKey().charAt(0), entry.getValue());
        }

        ComparableHoppersPlugin.getPlugin().getServer().addRecipe(recipe);
    }

    /**
     * Checks run from broadest to narrowest: operators, then hoppers.crafting.*, then
     * hoppers.crafting.<upgrade ID>, and the first true check wins.
     */
    public boolean canCraft(HumanEntity player) {
        boolean canCraft = player.isOp();

        if (!canCraft)
            canCraft = player.hasPermission("hoppers.crafting.*");

        if (!canCraft)
            canCraft = player.hasPermission("hoppers.crafting." + getUpgradeID());

        return canCraft;
    }

    public boolean PreCraft(String recipe, CraftingInventory inventory, HumanEntity player) {
        // The checks below run only when the recipe string is empty; any other value is passed
        // through as allowed.
        if (!recipe.isEmpty())
            return true;

        // Without permission, the result slot shows the upgrade with the no-crafting-perms text as
        // its lore; PostCraft then blocks taking it.
        if (!canCraft(player)) {
            NBTHelper result = newItem();
            result.clearDisplayLore();
            result.addDisplayLore(ComparableHoppersPlugin.getPlugin().getLangueSetting("no-crafting-perms"));
            inventory.setResult(result.asBuckitItem());
            return true;
        }

        boolean validated = true;
        for (int key = 0; key <= 8; key++) {
            // Crafting inventories keep the result at index 0, so grid slot key sits at key + 1;
            // empty grid slots are skipped.
            ItemStack stack = inventory.getItem(key + 1);
            if (stack == null)
                continue;

            NBTHelper req = null;
            NBTHelper stackItem = new NBTHelper(stack);
            if (ingredients.containsKey(key)) {
                req = ingredients.get(key);
            }

            // The first slot whose item doesn't match its stored ingredient ends the scan, and the
            // method returns false without setting a result.
            if (!Util.compareNBTHelper(req, stackItem)) {
                validated = false;
                break;
            }
        }

        if (!validated)
            return false;

        inventory.setResult(newItem().asBuckitItem());
        return true;
    }

    public boolean PostCraft(String recipe, CraftingInventory inventory, HumanEntity player) {
        if (!recipe.isEmpty())
            return true;

        // Clears the result to air so a player without permission gets nothing even when the grid
        // matched.
        if (!canCraft(player)) {
            inventory.setResult(new ItemStack(Material.AIR));
            return false;
        }

        return true;
    }

    private List<String> format(List<String> list) {
        List<String> newLore = new ArrayList<>();
        for (String line : list) {
            newLore.add(ComparableHoppersPlugin.addColors(line));
        }

        return newLore;
    }

    public boolean filterRequired() {
        return upgradeRequired;
    }

    /**
     * Ignores args and returns the same item as newItem().
     */
    public NBTHelper newItem(String[] args) {
        return this.newItem();
    }

    /**
     * Returns true for every pair unless overridden.
     */
    public boolean compare(NBTHelper item, NBTHelper with) {
        return true;
    }
}
