/*
 * Listens for clicks on the one storage block saved by /ws set, and for events in the storage and
 * buy inventories. A right click on that block opens the storage through Manager.openWF for
 * owners. A left click opens the storage for owners and shows a hopper buy menu to everyone else.
 * Both paths cancel the normal block interaction. Clicking the wool in the buy menu performs the
 * same 64 emerald block purchase as /ws buy. Closing an inventory with Manager's storage title
 * writes its contents back through Manager.saveWF.
 */
package de.prisavex.torterel;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Event implements Listener {
	
	File messageFile = new File("plugins//Weaponstorage//messages.yml");
	YamlConfiguration msg = YamlConfiguration.loadConfiguration(messageFile);

	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		final Player p = e.getPlayer();
		final Block b = e.getClickedBlock();
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
		  File file = new File("plugins//Weaponstorage//locs.yml");
          YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
          // The coordinates were saved as integers and are read back as doubles, so 10 becomes
          // 10.0, which matches the whole-number coordinates from Block.getLocation.
          double x = cfg.getDouble("wf.X");
          double y = cfg.getDouble("wf.Y");
          double z = cfg.getDouble("wf.Z");
          // Until /ws set has saved a block there is no world name, and no block is the storage block.
          if(cfg.getString("wf.W") == null) return;
          World w = Bukkit.getWorld(cfg.getString("wf.W"));
          Location loc = new Location(w, x, y, z);
          // Location.equals also compares world, yaw and pitch; both sides have yaw and pitch 0,
          // so only the world and block position decide the match.
          if(b.getLocation().equals(loc)){
          File file2 = new File("plugins//Weaponstorage//players.yml");
          YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
          // Cancelling stops the block's own right-click behaviour, such as opening a container,
          // from also running.
          e.setCancelled(true);
    
          if(cfg2.getBoolean(p.getName())){
        	  p.openInventory(Manager.openWF(p));
         	  p.playSound(p.getLocation(), Sound.CHEST_OPEN, 1, 1);
          }else{
          p.sendMessage(msg.getString("Storage.buyfirst").replace("&", "§")); 
          }
          }
		}else if(e.getAction() == Action.LEFT_CLICK_BLOCK){
			  File file = new File("plugins//Weaponstorage//locs.yml");
	          YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	          double x = cfg.getDouble("wf.X");
	          double y = cfg.getDouble("wf.Y");
	          double z = cfg.getDouble("wf.Z");
	          // This is the same guard as in the right-click branch: with no world saved yet, no
	          // block is the storage block.
	          if(cfg.getString("wf.W") == null) return;
	          World w = Bukkit.getWorld(cfg.getString("wf.W"));
	          Location loc = new Location(w, x, y, z);
	          if(b.getLocation().equals(loc)){
	          File file2 = new File("plugins//Weaponstorage//players.yml");
	          YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
	          e.setCancelled(true);
	          
	          // Non-owners, including deactivated players, get the buy menu instead of the
	          // storage.
	          if(cfg2.getBoolean(p.getName()) == false){
	        	  // buy menu: glass panes with the purchase wool in the middle slot
	        	  Inventory inv = Bukkit.createInventory(null, InventoryType.HOPPER, msg.getString("Menue.inventoryname").replace("&", "§"));
	        	  // All five hopper slots are filled first, and then slot 2 is overwritten with
	        	  // the wool item that onClick reacts to.
	        	  for(int i=0;i!=5;i++){
	        		  inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE));
	        	  }
	        	  inv.setItem(2, Item.createItem(Material.WOOL, 1, 5, msg.getString("Menue.itemname").replace("&", "§")));
	        	  p.openInventory(inv);
	        	  return;
	          }
	         
	        	  p.openInventory(Manager.openWF(p));
	        	  p.playSound(p.getLocation(), Sound.CHEST_OPEN, 1, 1);
	          }
	          
	          }
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e){
	Player p = (Player) e.getPlayer();
    // Only the title is matched, so any inventory with this exact title is saved under the closing
    // player's name.
    if(e.getInventory().getName().equalsIgnoreCase("§eWeaponstorage")){
    	Manager.saveWF(p, e.getInventory());
    	p.playSound(p.getLocation(), Sound.CHEST_CLOSE,1,1);
    }
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();
		// The title is rebuilt from messages.yml on each click so that it matches the buy menu
		// title created in onInteract.
		if(e.getInventory().getName().equalsIgnoreCase(msg.getString("Menue.inventoryname").replace("&", "§"))){
			// getCurrentItem is the item in the clicked slot, and the null check must come before
			// getType.
			if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.WOOL){
				e.setCancelled(true);
				if(p.getInventory().contains(new ItemStack(Material.EMERALD_BLOCK, 64))){
				     File file = new File("plugins//Weaponstorage//players.yml");
			         YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			         if(cfg.getBoolean(p.getName()) == false){
			         cfg.set(p.getName(), true);
			         try {
						cfg.save(file);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
			         p.sendMessage(msg.getString("Menue.buyed").replace("&", "§"));      
			         p.getInventory().removeItem(new ItemStack(Material.EMERALD_BLOCK, 64));
			         // The menu is closed only after a successful purchase; on refusal it stays
			         // open.
			         p.closeInventory();
			         }else{
			        	 p.sendMessage(msg.getString("Menue.onlyone").replace("&", "§"));  
			         }
			         }else{
			        	 p.sendMessage(msg.getString("Menue.noitems").replace("&", "§"));
			         }
			}else{
				// Every other click in the menu is cancelled as well, so the glass panes cannot be
				// taken out.
				e.setCancelled(true);
			}
		}
	}
}
