// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names, then acts as players, one line an action.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console implements CommandSender {

	static final String HELP = "join NAME [PERMISSION...] | give NAME MATERIAL AMOUNT | tp NAME X Y Z | cmd NAME|console LABEL [ARG...]\n"
			+ "rightclick NAME X Y Z | leftclick NAME X Y Z | click NAME SLOT | close NAME | inv NAME";

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Console console = new Console();
		System.out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			console.run(line);
		}
	}

	/** Starts the plug-in afresh, with no player online. */
	public Console() throws Exception {
		Bukkit.players.clear();
		Bukkit.commands.clear();
		Bukkit.pluginManager = new PluginManager();
		Map<String, Object> description;
		try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			Bukkit.commands.put(name.toString().toLowerCase(), new Command(name.toString()));
		}
		// Only onEnable runs here; a server calls onLoad before it and onDisable at shutdown.
		plugin.onEnable();
	}

	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#")) return;
		Player p = a.length > 1 ? Bukkit.getPlayer(a[1]) : null;
		try {
			if (a[0].equals("join") && a.length > 1) {
				Bukkit.players.put(a[1].toLowerCase(), new Player(a[1], new Location(Bukkit.world, 0, 64, 0), Arrays.asList(a).subList(2, a.length)));
				System.out.println(a[1] + " joined the game");
			} else if (a[0].equals("cmd") && (p != null || a[1].equals("console"))) {
				Command command = Bukkit.getPluginCommand(a[2]);
				if (command == null) System.out.println("[" + a[1] + "] Unknown command: /" + a[2]);
				else command.execute(p != null ? p : this, a[2], Arrays.copyOfRange(a, 3, a.length));
			} else if (p == null) {
				System.out.println("Unknown player in: " + line + "\n" + HELP);
			} else if (a[0].equals("give")) {
				// give only fills the first empty slot and never merges with a like stack, unlike
				// the game's /give, so two gives of 32 make two stacks.
				p.getInventory().setItem(p.getInventory().firstEmpty(), new ItemStack(Material.valueOf(a[2].toUpperCase()), Integer.parseInt(a[3])));
			} else if (a[0].equals("tp")) {
				p.teleport(new Location(Bukkit.world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			} else if (a[0].equals("rightclick") || a[0].equals("leftclick")) {
				Block block = new Block(new Location(p.getLocation().getWorld(), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
				Bukkit.pluginManager.callEvent(new PlayerInteractEvent(p, a[0].equals("rightclick") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block));
			} else if (a[0].equals("click")) {
				click(p, Integer.parseInt(a[2]));
			} else if (a[0].equals("close")) {
				p.closeInventory();
			} else if (a[0].equals("inv")) {
				System.out.println("[" + p.getName() + "] " + p.getInventory() + "\n  cursor: " + p.getItemOnCursor());
			} else {
				System.out.println("Unknown action: " + line + "\n" + HELP);
			}
		} catch (Exception e) {
			System.out.println("[SEVERE] Error on \"" + line + "\"");
			e.printStackTrace(System.out);
		}
	}

	/** What the server console is told. */
	@Override
	public void sendMessage(String message) {
		System.out.println("[console] " + message);
	}

	/** Slots count the top inventory first, then the player's; an uncancelled click swaps cursor and slot. */
	private static void click(Player p, int slot) {
		Inventory top = p.getOpenInventory();
		if (top == null) {
			System.out.println("[" + p.getName() + "] has no inventory open");
			return;
		}
		Inventory inv = slot < top.getSize() ? top : p.getInventory();
		int index = slot < top.getSize() ? slot : slot - top.getSize();
		InventoryClickEvent event = new InventoryClickEvent(p, top, inv.getItem(index));
		Bukkit.pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("[" + p.getName() + "] click cancelled");
		} else {
			ItemStack cursor = p.getItemOnCursor();
			p.setItemOnCursor(inv.getItem(index));
			inv.setItem(index, cursor);
			System.out.println("[" + p.getName() + "] cursor: " + p.getItemOnCursor());
		}
	}
}
