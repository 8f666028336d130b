// Stand-in for the Bukkit server API: a player clicks a slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one carries no slot, click type or cursor.
 */
public class InventoryClickEvent {

	private final Player player;
	private final Inventory top;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(Player player, Inventory top, ItemStack current) {
		this.player = player;
		this.top = top;
		this.current = current;
	}

	public Player getWhoClicked() {
		return player;
	}

	public Inventory getInventory() {
		return top;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
