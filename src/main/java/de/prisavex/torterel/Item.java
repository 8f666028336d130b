/*
 * Static helpers that build an ItemStack from an amount, a data value cast to short, and a display
 * name. The enchanted variant adds the enchantment before setting the name, and Bukkit's
 * addEnchantment throws if the level or item type is invalid.
 */
package de.prisavex.torterel;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Item {
	
	public static ItemStack createItem(Material material, int anzahl, int subid, String displayname){
	 ItemStack item = new ItemStack(material, anzahl, (short) subid);
	 ItemMeta meta = item.getItemMeta();
	 meta.setDisplayName(displayname);
	 item.setItemMeta(meta);
	 return item;
	}
	public static ItemStack createEnchantedItem(Material material, int anzahl, int subid, String displayname, Enchantment e, int enchantlevel){
	 ItemStack item = new ItemStack(material, anzahl, (short) subid);
	 item.addEnchantment(e, enchantlevel);
	 ItemMeta meta = item.getItemMeta();
	 meta.setDisplayName(displayname);
	 item.setItemMeta(meta);
	 return item;
	}

}
