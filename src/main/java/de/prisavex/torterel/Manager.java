/*
 * Loads and saves a player's 27-slot storage in Weaponstorage.yml, one key per slot under
 * "<name>.Backpack.<slot>". openWF builds a fresh chest inventory titled "§eWeaponstorage" from
 * these keys, and saveWF writes an inventory's slots back to them; Event's close handler depends
 * on that exact title.
 */
package de.prisavex.torterel;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Manager {
	
	public static Inventory openWF(Player p){
		File file = new File("plugins//Weaponstorage//Weaponstorage.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        Inventory inv = Bukkit.createInventory(null,
				9*3, "§eWeaponstorage");
        for (int i = 0; i < 27; i++) {
			// A missing key yields null, which leaves the slot empty.
			ItemStack item = cfg.getItemStack(p.getName() + ".Backpack." + i);
			inv.setItem(i, item);
		}  
        return inv;  
	}
	
	public static void saveWF(Player p, Inventory inv){
		File file = new File("plugins//Weaponstorage//Weaponstorage.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < 27; i++) {
        	ItemStack item = inv.getItem(i);
			// Setting null for an empty slot removes its key; the whole file is rewritten after
			// each slot.
			cfg.set(p.getName() + ".Backpack." + i, item);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 	
	}
	
}
