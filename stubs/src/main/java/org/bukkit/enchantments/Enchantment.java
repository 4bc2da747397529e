// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE");

	private final String name;

	public Enchantment(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
