// Stand-in for the Bukkit server API: a stack of items, and its form in a YAML file.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private int amount;
	private final short data;
	private String name;
	private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(name);
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		name = meta.getDisplayName();
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		if (level < 1 || level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this)) {
			throw new IllegalArgumentException(enchantment + " " + level + " does not fit " + type);
		}
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}

	/** Same type, data, name and enchantments; the amount may differ. */
	public boolean isSimilar(ItemStack o) {
		return type == o.type && data == o.data && Objects.equals(name, o.name) && enchantments.equals(o.enchantments);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, data, name, enchantments);
	}

	@Override
	public String toString() {
		return type + " x" + amount + (data != 0 ? " data " + data : "") + (name != null ? " \"" + name + "\"" : "")
				+ (enchantments.isEmpty() ? "" : " " + enchantments);
	}

	/**
	 * Bukkit writes damage, writes amount only when it is not 1, and puts name and enchantments
	 * under meta; here type, amount and data are always written at the top level.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("data", (int) data);
		if (name != null) map.put("name", name);
		if (!enchantments.isEmpty()) {
			Map<String, Integer> levels = new LinkedHashMap<>();
			enchantments.forEach((e, level) -> levels.put(e.name(), level));
			map.put("enchantments", levels);
		}
		return map;
	}

	public static ItemStack deserialize(Map<?, ?> map) {
		// Here amount and data must both be present, while Bukkit defaults a missing amount to 1.
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue(),
				((Number) map.get("data")).shortValue());
		item.name = (String) map.get("name");
		Map<?, ?> levels = (Map<?, ?>) map.get("enchantments");
		if (levels != null) levels.forEach((e, level) -> item.enchantments.put(Enchantment.valueOf((String) e), ((Number) level).intValue()));
		return item;
	}
}
