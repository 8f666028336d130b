// Stand-in for the Bukkit server API: the server's static entry point, filled by Console.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static final World world = new World("world");
	static final Map<String, Player> players = new LinkedHashMap<>();
	static final Map<String, Command> commands = new LinkedHashMap<>();
	static PluginManager pluginManager;

	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public static World getWorld(String name) {
		if (name == null) throw new IllegalArgumentException("no world name given");
		return world.getName().equals(name) ? world : null;
	}

	public static Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * The owner is dropped here, while Bukkit keeps it as the inventory's holder.
	 */
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public static Inventory createInventory(Object owner, InventoryType type, String title) {
		return new Inventory(type.getDefaultSize(), title);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
