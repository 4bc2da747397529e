/*
 * Placeholder upgrade whose defaults are all null: no material, name, lore, id or recipe.
 */
package obtatro.com.github.hoppersbasic.items;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class BlankUpgrade extends FunctionalUpgrade {
	/**
	 * Typed as FunctionalUpgrade and set by the constructor to the most recently built instance.
	 */
	public static FunctionalUpgrade upgrade;
	
	public BlankUpgrade(){
		upgrade = this;
	}
	
	@Override
	public Material getDefaultMaterial(){
		return null;
	}

	@Override
	public String getDefaultName(){
		return null;
	}

	@Override
	public List<String> getDefaultLore(){
		return null;
	}

	@Override
	public String getUpgradeID(){
		return null;
	}

	@Override
	public HashMap<Integer,Material> getDefaultRecipe(){
		return null;
	}
	
}
