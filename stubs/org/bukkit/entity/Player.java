// Stand-in for the Bukkit server API: an online player; what it is told, sees and hears is printed.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Location location;
	private Inventory open;
	private ItemStack cursor;

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		permissions.forEach(p -> this.permissions.add(p.toLowerCase()));
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase());
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The top inventory of the open view, or null. */
	public Inventory getOpenInventory() {
		// Bukkit returns an InventoryView here, never null.
		return open;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	public void openInventory(Inventory inv) {
		closeInventory();
		open = inv;
		System.out.println("[" + name + "] sees " + inv);
	}

	public void closeInventory() {
		Inventory inv = open;
		if (inv == null) return;
		open = null;
		// With no empty slot the cursor item is lost here, where the game drops it at the player.
		if (cursor != null && inventory.firstEmpty() >= 0) inventory.setItem(inventory.firstEmpty(), cursor);
		cursor = null;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inv));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] hears " + sound);
	}
}
