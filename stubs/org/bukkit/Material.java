// Stand-in for the Bukkit server API: the item types that a run needs.
package org.bukkit;

public enum Material {
	EMERALD_BLOCK, STAINED_GLASS_PANE, WOOL, DIAMOND_SWORD, BOW
}
