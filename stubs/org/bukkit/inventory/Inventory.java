// Stand-in for the Bukkit server API: an inventory with a title and numbered slots.
package org.bukkit.inventory;

public class Inventory {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) return i;
		}
		return -1;
	}

	/** True when one slot holds a stack equal to item, amount included. */
	public boolean contains(ItemStack item) {
		for (ItemStack slot : items) {
			if (item.equals(slot)) return true;
		}
		return false;
	}

	/** Takes item's amount from similar stacks, in slot order. */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < items.length && left > 0; i++) {
			if (items[i] != null && items[i].isSimilar(item)) {
				int taken = Math.min(left, items[i].getAmount());
				left -= taken;
				items[i].setAmount(items[i].getAmount() - taken);
				if (items[i].getAmount() == 0) items[i] = null;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(title + " (" + items.length + " slots)");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) s.append("\n  ").append(i).append(": ").append(items[i]);
		}
		return s.toString();
	}
}
