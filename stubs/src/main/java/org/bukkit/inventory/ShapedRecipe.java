// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows;
	private final Map<Character, Material> ingredients = new HashMap<>();

	public ShapedRecipe(ItemStack result) {
		this.result = result.clone();
	}

	public ShapedRecipe shape(String... shape) {
		rows = shape;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material type) {
		ingredients.put(key, type);
		return this;
	}

	public ItemStack getResult() {
		return result.clone();
	}

	/** Each of the 9 cells holds the material its shape names there, a space meaning empty. */
	public boolean matches(ItemStack[] grid) {
		for (int i = 0; i < 9; i++) {
			String row = i / 3 < rows.length ? rows[i / 3] : "";
			char c = i % 3 < row.length() ? row.charAt(i % 3) : ' ';
			Material want = c == ' ' ? null : ingredients.get(c);
			Material have = grid[i] == null ? null : grid[i].getType();
			if (want != have)
				return false;
		}
		return true;
	}
}
