package obtatro.com.github.hoppersbasic.testplugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.hoppersbasic.items.FunctionalUpgrade;

/** An upgrade added by another plugin; it keeps the base rule for requiring the comparable upgrade. */
public class ExtraUpgrade extends FunctionalUpgrade {
	@Override
	public String getUpgradeID() {
		return "extra";
	}

	@Override
	public Material getDefaultMaterial() {
		return Material.DIAMOND;
	}

	@Override
	public String getDefaultName() {
		return "Extra Upgrade";
	}

	@Override
	public List<String> getDefaultLore() {
		return Arrays.asList("An upgrade of another plugin.");
	}

	@Override
	public HashMap<Integer, Material> getDefaultRecipe() {
		return null;
	}
}
