// Stand-in for the Bukkit server API: weapon enchantments, each with its highest level and the items it fits.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
	DAMAGE_ALL(5, "_SWORD"), ARROW_DAMAGE(5, "BOW");

	private final int maxLevel;
	private final String typeEnding;

	Enchantment(int maxLevel, String typeEnding) {
		this.maxLevel = maxLevel;
		this.typeEnding = typeEnding;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantItem(ItemStack item) {
		return item.getType().name().endsWith(typeEnding);
	}
}
