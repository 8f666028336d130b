/*
 * Sets up the plugin when the server enables it: it prints a start banner, writes a default
 * messages.yml holding every player-facing text only if that file does not exist yet, and then
 * wires the command executor and event listener. Messages use & color codes, and some carry a
 * [TARGET] token.
 */
package de.torterel;

import de.prisavex.torterel.Command;
import de.prisavex.torterel.Event;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit calls onEnable once when the plugin is enabled.
 */
public class Main extends JavaPlugin {

	@Override
	public void onEnable() {
		// The banner goes to standard output; the § sequences are Minecraft color and
		// strikethrough codes.
		System.out.println("§e§m                                 ");
		System.out.println("§5");
		System.out.println("§eWeaponstorage Plugin by Mervin");
		System.out.println("§5");
		System.out.println("§e§m                                 ");
		
		// This path is resolved against the server's working directory, not the plugin's data
		// folder.
		File file = new File("plugins//Weaponstorage//messages.yml");
        
		// An existing file is left untouched, so any default key added here later will not reach
		// servers that already have the file.
		if(!file.exists()) {
        	// The file is absent here, so this yields an empty configuration to fill.
        	YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        	
        	cfg.set("Command.Location.set", "&eSystem &8| &7Location was set.");
        	cfg.set("Command.Location.noperms", "&eSystem &8| &7You need the Permission &cstorage.set");
        	
        	cfg.set("Command.Buy.buyed", "&eSystem &8| &7You buyed a Weaponstorage!");
        	cfg.set("Command.Buy.onlyone", "&eSystem &8| &7All Players can have only 1 Weaponstorage!");
        	cfg.set("Command.Buy.noitems", "&eSystem &8| &7You need 64 Emerald Blocks to buy a Weaponstorage");
        	
        	cfg.set("Command.Open.firstbuy", "&eSystem &8| &7First buy a Weaponstorage");
        	cfg.set("Command.Open.noperms", "&eSystem &8| &7You need the Permission &cstorage.open");
        	
        	cfg.set("Command.Activate.activated", "&eSystem &8| &7You activated &6[TARGET]'s Weaponstorage!");
        	cfg.set("Command.Activate.noperms", "&eSystem &8| &7You need the Permission &cstorage.activate");
        	
        	cfg.set("Command.Deactivate.deactivated", "&eSystem &8| &7You deactivated &6[TARGET]'s Weaponstorage!");
        	cfg.set("Command.Deactivate.noperms", "&eSystem &8| &7You need the Permission &cstorage.deactivate");
        	
        	cfg.set("Command.Clear.cleared", "&eSystem &8| &7You cleared [TARGET]'s Weaponstorage!");
        	cfg.set("Command.Clear.noperms", "&eSystem &8| &7You need the Permission &cstorage.clear");
        	cfg.set("Command.Clear.empty", "&eSystem &8| &7The Weaponstorage is empty!");
        			
        	cfg.set("Storage.buyfirst", "&eSystem &8| &7Buy a Weaponstorage with /weaponstorage buy");
        
        	cfg.set("Menue.inventoryname", "&eWeaponstorage for 64 EB");
        	cfg.set("Menue.itemname", "&aBuy Weaponstorage");
        	cfg.set("Menue.buyed", "&eSystem &8| &7You buyed a Weaponstorage!");
        	cfg.set("Menue.onlyone", "&eSystem &8| &7All Players can have only 1 Weaponstorage!");
        	cfg.set("Menue.noitems", "&eSystem &8| &7You need 64 Emerald Blocks!");
        
        	try {
				// If saving fails, the trace is printed and enabling still continues, so the
				// commands below are registered either way.
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
		// Each name gets its own Command instance, so instance fields are not shared between the
		// two names.
		getCommand("ws").setExecutor(new Command());
		getCommand("weaponstorage").setExecutor(new Command());
		
		Bukkit.getPluginManager().registerEvents(new Event(), this);
	}
	
}
