/*
 * Drives the plug-in end to end through the Console class: most tests type console lines, then
 * check what was printed, the YAML files under plugins/Weaponstorage and the players' inventories.
 * start empties the plugins folder, sends System.out into a buffer and builds a Console, which
 * enables the plug-in; it then joins Alex and Admin with their permission nodes. run resets and
 * reads that same buffer, so it only sees output after start has redirected System.out. setBlock
 * and storeSword bundle command sequences that several tests share. The last test calls
 * Item.createEnchantedItem directly.
 */
package de.prisavex.torterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the plug-in as the stand-in server does, with no files left from another test, and acts
 * as Alex (storage.open, Weaponstorage.open) and Admin (the other storage.* nodes and
 * Weaponstorage.info.admin).
 */
public class WeaponstorageTest {

	/**
	 * Collects everything printed once start redirects System.out; run resets it before each
	 * batch, so a result holds only that batch's output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@Before
	public void start() throws Exception {
		File plugins = new File("plugins");
		// Reverse path order puts children before their parents, so files are deleted before their
		// folders and no YAML from an earlier test carries over.
		if (plugins.exists()) Files.walk(plugins.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		// UTF-8 here matches how run decodes the bytes, which keeps the § colour codes intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		console = new Console();
		// Alex may only open, while Admin holds the admin nodes but not storage.open, so Admin's
		// ws open is refused in openNeedsPermissionAndOwnership.
		run("join Alex storage.open Weaponstorage.open",
				"join Admin storage.set storage.activate storage.deactivate storage.clear Weaponstorage.info.admin");
	}

	/** What the console lines printed. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) console.run(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static YamlConfiguration file(String name) {
		// Reads the file afresh on each call, so a check sees what the plug-in last saved; a
		// missing file gives an empty configuration, so getString returns null and getBoolean
		// false.
		return YamlConfiguration.loadConfiguration(new File("plugins/Weaponstorage/" + name));
	}

	/** Admin saves the storage block at 10 65 -4. */
	private void setBlock() {
		// The saved block takes the floor of each coordinate: 10.7 gives 10, 65.2 gives 65, and
		// -3.4 gives -4.
		run("tp Admin 10.7 65.2 -3.4", "cmd Admin ws set");
	}

	/** Alex owns a storage and moves a sword from slot 0 of the own inventory into it, then closes it. */
	private String storeSword() {
		// Activation comes first so that open succeeds. In the click numbering the 27 storage
		// slots come first, so click 27 is Alex's own slot 0 and picks up the sword, and click 0
		// drops it into storage slot 0.
		return run("cmd Admin ws activate Alex", "give Alex DIAMOND_SWORD 1", "cmd Alex ws open", "click Alex 27", "click Alex 0", "close Alex");
	}

	@Test
	public void enableWritesDefaultsAndKeepsAnEditedFile() throws Exception {
		assertEquals("&eSystem &8| &7First buy a Weaponstorage", file("messages.yml").getString("Command.Open.firstbuy"));
		assertTrue(run("cmd Alex ws").contains("[Alex] §e/Weaponstorage buy"));
		assertTrue(run("cmd Alex weaponstorage").contains("[Alex] §e/Weaponstorage buy"));

		String edited = "Command:\n  Open:\n    firstbuy: '&cBuy one first'\n";
		Files.write(Paths.get("plugins/Weaponstorage/messages.yml"), edited.getBytes(StandardCharsets.UTF_8));
		// A new Console enables the plug-in again and clears the online players, so Alex must join
		// again.
		console = new Console();
		assertTrue(run("join Alex storage.open", "cmd Alex ws open").contains("[Alex] §cBuy one first"));
		// Byte-for-byte comparison: enabling must not rewrite an existing messages.yml.
		assertEquals(edited, new String(Files.readAllBytes(Paths.get("plugins/Weaponstorage/messages.yml")), StandardCharsets.UTF_8));
	}

	@Test
	public void helpShowsAdminAndOpenLinesByPermission() {
		// Bob joins with no permissions at all.
		String plain = run("join Bob", "cmd Bob ws");
		assertTrue(plain.contains("/Weaponstorage buy"));
		assertFalse(plain.contains("/Weaponstorage set") || plain.contains("/Weaponstorage open"));
		String admin = run("cmd Admin ws");
		assertTrue(admin.contains("/Weaponstorage set") && admin.contains("/Weaponstorage clear"));
		assertFalse(admin.contains("/Weaponstorage open"));
		// Unknown subcommands with zero to three arguments all fall back to the help.
		for (String args : new String[] {"", " nothing", " nothing Bob", " a b c"}) {
			String help = run("cmd Alex ws" + args);
			assertTrue(args, help.contains("/Weaponstorage buy") && help.contains("/Weaponstorage open"));
			assertFalse(args, help.contains("/Weaponstorage set"));
		}
	}

	@Test
	public void setSavesTheBlockUnderThePlayer() {
		assertTrue(run("cmd Alex ws set").contains("You need the Permission §cstorage.set"));
		// A refused set writes nothing, so wf.W stays missing.
		assertNull(file("locs.yml").getString("wf.W"));
		run("tp Admin 10.7 65.2 -3.4");
		assertTrue(run("cmd Admin ws set").contains("[Admin] §eSystem §8| §7Location was set."));
		YamlConfiguration locs = file("locs.yml");
		assertEquals("world", locs.getString("wf.W"));
		// A delta of 0 demands the exact block coordinate.
		assertEquals(10, locs.getDouble("wf.X"), 0);
		assertEquals(65, locs.getDouble("wf.Y"), 0);
		assertEquals(-4, locs.getDouble("wf.Z"), 0);
	}

	@Test
	public void rightClickOpensTheStorageBlockForOwnersOnly() {
		// Before any block is saved, clicks print nothing at all.
		assertEquals("", run("rightclick Alex 10 65 -4", "leftclick Alex 10 65 -4"));
		setBlock();
		assertTrue(run("rightclick Alex 10 65 -4").contains("[Alex] §eSystem §8| §7Buy a Weaponstorage with /weaponstorage buy"));
		run("cmd Admin ws activate Alex");
		// The block one below the saved one (Y 64) is ignored, even for an owner.
		assertEquals("", run("rightclick Alex 10 64 -4", "leftclick Alex 10 64 -4"));
		String opened = run("rightclick Alex 10 65 -4");
		assertTrue(opened.contains("[Alex] sees §eWeaponstorage (27 slots)") && opened.contains("[Alex] hears CHEST_OPEN"));
	}

	@Test
	public void leftClickShowsTheBuyMenuToNonOwners() {
		setBlock();
		String menu = run("leftclick Alex 10 65 -4");
		assertTrue(menu.contains("[Alex] sees §eWeaponstorage for 64 EB (5 slots)"));
		assertTrue(menu.contains("2: WOOL x1 data 5 \"§aBuy Weaponstorage\""));
		for (int slot : new int[] {0, 1, 3, 4}) {
			// ItemStack.equals also compares amount and name, so each pane must be a single
			// unnamed item.
			assertEquals(new ItemStack(Material.STAINED_GLASS_PANE), Bukkit.getPlayer("Alex").getOpenInventory().getItem(slot));
		}
		// Closing first ensures the next left click opens a fresh view; after activation the same
		// click shows the storage instead of the buy menu.
		run("close Alex", "cmd Admin ws activate Alex");
		assertTrue(run("leftclick Alex 10 65 -4").contains("[Alex] sees §eWeaponstorage (27 slots)"));
	}

	@Test
	public void buyMenuCancelsClicksAndBuysWithTheWool() {
		setBlock();
		Player alex = Bukkit.getPlayer("Alex");
		run("give Alex DIAMOND_SWORD 1", "leftclick Alex 10 65 -4");
		Inventory menu = alex.getOpenInventory();
		// Slot 0 is a pane in the 5-slot menu, and slot 5 is Alex's own slot 0 (5 - 5), holding
		// the sword. Both clicks are cancelled, so nothing moves, as the next three checks
		// confirm.
		assertEquals("[Alex] click cancelled\n[Alex] click cancelled\n", run("click Alex 0", "click Alex 5"));
		assertEquals(new ItemStack(Material.STAINED_GLASS_PANE), menu.getItem(0));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), alex.getInventory().getItem(0));
		assertNull(alex.getItemOnCursor());

		// Alex holds only the sword, so clicking the wool fails.
		assertTrue(run("click Alex 2").contains("[Alex] §eSystem §8| §7You need 64 Emerald Blocks!"));
		// The sword fills slot 0, so the 64 emeralds land in slot 1, which must be empty after the
		// purchase.
		assertTrue(run("give Alex EMERALD_BLOCK 64", "click Alex 2").contains("[Alex] §eSystem §8| §7You buyed a Weaponstorage!"));
		assertTrue(file("players.yml").getBoolean("Alex"));
		assertNull(alex.getInventory().getItem(1));
		assertNull(alex.getOpenInventory());
	}

	@Test
	public void buyTakesTheBlocksAndSetsTheFlag() {
		assertTrue(run("give Alex EMERALD_BLOCK 64", "cmd Alex ws buy").contains("[Alex] §eSystem §8| §7You buyed a Weaponstorage!"));
		assertTrue(file("players.yml").getBoolean("Alex"));
		assertNull(Bukkit.getPlayer("Alex").getInventory().getItem(0));
	}

	@Test
	public void purchaseNeedsSixtyFourInOneSlotAndHappensOnce() {
		// Each give fills the next empty slot, so 32 and 32 stay two stacks in slots 0 and 1, and
		// the purchase is refused.
		String spread = run("give Alex EMERALD_BLOCK 32", "give Alex EMERALD_BLOCK 32", "cmd Alex ws buy");
		assertTrue(spread.contains("You need 64 Emerald Blocks to buy a Weaponstorage"));
		assertFalse(file("players.yml").getBoolean("Alex"));

		run("give Alex EMERALD_BLOCK 64", "cmd Alex ws buy", "give Alex EMERALD_BLOCK 64");
		assertTrue(run("cmd Alex ws buy").contains("All Players can have only 1 Weaponstorage!"));
		// The refused second buy takes nothing, so slot 2 still holds a full stack of 64.
		assertEquals(new ItemStack(Material.EMERALD_BLOCK, 64), Bukkit.getPlayer("Alex").getInventory().getItem(2));
	}

	@Test
	public void openNeedsPermissionAndOwnership() {
		assertTrue(run("cmd Admin ws open").contains("You need the Permission §cstorage.open"));
		assertTrue(run("cmd Alex ws open").contains("First buy a Weaponstorage"));
		run("cmd Admin ws activate Alex");
		String opened = run("cmd Alex ws open");
		assertTrue(opened.contains("[Alex] sees §eWeaponstorage (27 slots)") && opened.contains("[Alex] hears CHEST_OPEN"));
	}

	@Test
	public void activateAndDeactivateAnOnlinePlayer() {
		// Lowercase and uppercase names both find Alex, and the messages use the name as joined.
		assertTrue(run("cmd Admin ws activate alex").contains("You activated §6Alex's Weaponstorage!"));
		assertTrue(file("players.yml").getBoolean("Alex"));
		assertTrue(run("cmd Admin ws deactivate ALEX").contains("You deactivated §6Alex's Weaponstorage!"));
		assertFalse(file("players.yml").getBoolean("Alex"));
		assertTrue(run("cmd Alex ws activate Alex").contains("You need the Permission §cstorage.activate"));
		assertTrue(run("cmd Alex ws deactivate Alex").contains("You need the Permission §cstorage.deactivate"));
		// Refused calls leave the flag unchanged.
		assertFalse(file("players.yml").getBoolean("Alex"));
		for (String sub : new String[] {"activate", "deactivate", "clear"}) {
			// assertEquals checks the whole output: each subcommand prints only the offline
			// message.
			assertEquals("[Admin] §eSystem §8| §7The Player §cNobody §7is not online!\n", run("cmd Admin ws " + sub + " Nobody"));
		}
		// The console receives its reply through Console.sendMessage, which adds the [console]
		// prefix.
		assertEquals("[console] §cOnly players can use this command.\n", run("cmd console ws activate Alex"));
	}

	@Test
	public void clearRemovesTheStoredItems() {
		storeSword();
		assertTrue(run("cmd Alex ws clear Alex").contains("You need the Permission §cstorage.clear"));
		assertTrue(run("cmd Admin ws clear alex").contains("You cleared Alex's Weaponstorage!"));
		assertNull(file("Weaponstorage.yml").getItemStack("Alex.Backpack.0"));
		// Clearing empties the storage but keeps ownership.
		assertTrue(file("players.yml").getBoolean("Alex"));
		// A second clear finds nothing stored and says so.
		assertEquals("[Admin] §eSystem §8| §7The Weaponstorage is empty!\n", run("cmd Admin ws clear Alex"));
	}

	@Test
	public void storageIsSavedOnCloseAndShownAgain() {
		assertTrue(storeSword().contains("[Alex] hears CHEST_CLOSE"));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), file("Weaponstorage.yml").getItemStack("Alex.Backpack.0"));
		assertNull(Bukkit.getPlayer("Alex").getInventory().getItem(0));
		// The newline right after x1 shows the stored sword came back with no name or
		// enchantments.
		assertTrue(run("cmd Alex ws open").contains("\n  0: DIAMOND_SWORD x1\n"));
	}

	@Test
	public void createEnchantedItemNamesAndEnchantsAndRefusesALevelOutOfRange() {
		ItemStack sword = Item.createEnchantedItem(Material.DIAMOND_SWORD, 1, 0, "§cBlade", Enchantment.DAMAGE_ALL, 5);
		assertEquals("§cBlade", sword.getItemMeta().getDisplayName());
		assertEquals(Integer.valueOf(5), sword.getEnchantments().get(Enchantment.DAMAGE_ALL));
		// Level 6 is above the maximum of 5 for DAMAGE_ALL, so the enchantment is refused.
		assertThrows(IllegalArgumentException.class, () -> Item.createEnchantedItem(Material.DIAMOND_SWORD, 1, 0, "§cBlade", Enchantment.DAMAGE_ALL, 6));
	}
}
