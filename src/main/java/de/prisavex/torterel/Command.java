/*
 * Handles the /ws and /weaponstorage commands for players, choosing a branch first by argument
 * count and then by the first argument. Storage ownership is a boolean per player name in
 * players.yml, the storage block's position is in locs.yml, and stored items are in
 * Weaponstorage.yml. Each file is reloaded and saved inside the branch that uses it. Chat texts
 * come from messages.yml, with & turned into the § color marker before sending. Opening a storage
 * goes through Manager.openWF. The same help listing is sent for no arguments, an unknown
 * subcommand, or more than two arguments.
 */
package de.prisavex.torterel;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Command implements CommandExecutor  {
	
	/**
	 * The path is relative to the server's working directory, and java.io.File folds the doubled
	 * slashes into single separators.
	 */
	File messageFile = new File("plugins//Weaponstorage//messages.yml");
	/**
	 * Loaded once when this executor is constructed, so later edits to messages.yml are not seen
	 * by this instance; a missing file loads as an empty configuration.
	 */
	YamlConfiguration msg = YamlConfiguration.loadConfiguration(messageFile);
	
	@Override
	public boolean onCommand(final CommandSender sender, org.bukkit.command.Command cmd, String label,String[] args) {
		 // The console and command blocks are no Player, and every subcommand answers a player.
		 if(!(sender instanceof Player)){
			 sender.sendMessage("§cOnly players can use this command.");
			 return true;
		 }
		 final Player p = (Player) sender;
		 // Both command names reach the same handling. Any other name falls through to return
		 // true.
		 if(cmd.getName().equalsIgnoreCase("ws") || cmd.getName().equalsIgnoreCase("weaponstorage")){
		
		// With no arguments, only the help listing is sent: the admin lines need one permission
		// node and the open line needs another.
		if (args.length == 0) {
			p.sendMessage("§e/Weaponstorage buy §8| §7Buy a Weaponstorage for 64 Emerald Blocks");
			if(p.hasPermission("Weaponstorage.info.admin")){
			p.sendMessage("§e/Weaponstorage set §8| §7Set Weaponstorage Location §c(Only Admin)");
			p.sendMessage("§e/Weaponstorage activate <Name> §8| §7Activate a Weaponstorage");
			p.sendMessage("§e/Weaponstorage deactivate <Name> §8| §7Deactivate a Weaponstorage");
			p.sendMessage("§e/Weaponstorage clear <Name> §8| §7Clear a Weaponstorage");
			}
			if(p.hasPermission("Weaponstorage.open")){
			p.sendMessage("§e/Weaponstorage open §8|§7 Open your Weaponstorage");
			}
		} else if(args.length == 1){
			
			if(args[0].equalsIgnoreCase("set")){
				if(p.hasPermission("storage.set")){
					 File file = new File("plugins//Weaponstorage//locs.yml");
		        	 YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		        	 p.sendMessage(msg.getString("Command.Location.set").replace("&", "§"));
		        	 // The block position is stored as whole numbers plus the world name under wf;
		        	 // Event rebuilds a Location from these values and compares it with each
		        	 // clicked block.
		        	 cfg.set("wf.W", p.getLocation().getWorld().getName());
		        	 cfg.set("wf.X", p.getLocation().getBlockX());
		        	 cfg.set("wf.Y", p.getLocation().getBlockY());
		        	 cfg.set("wf.Z", p.getLocation().getBlockZ());
		        	 try {
		        		cfg.save(file);
		        	} catch (IOException e) {
		        		e.printStackTrace();
					}
				}else{
					p.sendMessage(msg.getString("Command.Location.noperms").replace("&", "§"));
				}
				
			}else if(args[0].equalsIgnoreCase("buy")){
				// Bukkit's contains(ItemStack) only matches a slot holding exactly this type and
				// amount, so one full stack of 64 is needed; 64 blocks split as 32 + 32 do not
				// pass.
				if(p.getInventory().contains(new ItemStack(Material.EMERALD_BLOCK, 64))){
			     File file = new File("plugins//Weaponstorage//players.yml");
		         YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		         // getBoolean returns false for a name that was never written, so both new players
		         // and deactivated players may buy.
		         if(cfg.getBoolean(p.getName()) == false){
		         cfg.set(p.getName(), true);
		         try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
		         p.sendMessage(msg.getString("Command.Buy.buyed").replace("&", "§"));
		         // The ownership flag is saved before the payment is taken; removeItem takes 64
		         // blocks in total from whichever slots hold them.
		         p.getInventory().removeItem(new ItemStack(Material.EMERALD_BLOCK, 64));
		         }else{
		        	 p.sendMessage(msg.getString("Command.Buy.onlyone").replace("&", "§"));    
		         }
		         }else{
		        	 p.sendMessage(msg.getString("Command.Buy.noitems").replace("&", "§"));    

		         }}else if(args[0].equalsIgnoreCase("open")){
		        	 if(p.hasPermission("storage.open")){
		        	     File file = new File("plugins//Weaponstorage//players.yml");
		        	     YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		        	     // Only a stored true opens the storage, whose contents Manager.openWF
		        	     // fills from Weaponstorage.yml.
		        	     if(cfg.getBoolean(p.getName()) == true){
		        	     p.openInventory(Manager.openWF(p));
		        	     p.playSound(p.getLocation(), Sound.CHEST_OPEN, 1, 1);
		        	     }else{
		        	    	 p.sendMessage(msg.getString("Command.Open.firstbuy").replace("&", "§"));    
		        	     }
		        	 }else{
		        		 p.sendMessage(msg.getString("Command.Open.noperms").replace("&", "§"));    
		        	 }
		         }else{
		        
		        	 p.sendMessage("§e/Weaponstorage buy §8| §7Buy a Weaponstorage for 64 Emerald Blocks");
		        		if(p.hasPermission("Weaponstorage.info.admin")){
		        		p.sendMessage("§e/Weaponstorage set §8| §7Set Weaponstorage Location §c(Only Admin)");
		        		p.sendMessage("§e/Weaponstorage activate <Name> §8| §7Activate a Weaponstorage");
		        		p.sendMessage("§e/Weaponstorage deactivate <Name> §8| §7Deactivate a Weaponstorage");
		        		p.sendMessage("§e/Weaponstorage clear <Name> §8| §7Clear a Weaponstorage");
		        		}
		        		if(p.hasPermission("Weaponstorage.open")){
		        		p.sendMessage("§e/Weaponstorage open §8|§7 Open your Weaponstorage");
		        		}
		        	 }
			}else if(args.length == 2){
				if(args[0].equalsIgnoreCase("activate")){
					if(p.hasPermission("storage.activate")){
						// Only an online player can be targeted, and the flag is then written
						// under t.getName() rather than the typed argument.
						Player t = Bukkit.getPlayer(args[1]);
						if(t == null){
							p.sendMessage("§eSystem §8| §7The Player §c" + args[1] + " §7is not online!");
							return true;
						}
						   File file = new File("plugins//Weaponstorage//players.yml");
						     YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
						     // This grants ownership directly, with no emerald block check, and
						     // also re-enables a deactivated player.
						     cfg.set(t.getName(), true);
						     try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
						   // [TARGET] is replaced before the & conversion, so the player name is
						   // inserted as plain text into the colored message.
						   p.sendMessage(msg.getString("Command.Activate.activated").replace("[TARGET]", t.getName()).replace("&", "§"));    
						}else{
							p.sendMessage(msg.getString("Command.Activate.noperms").replace("&", "§"));    
						}
					}else if(args[0].equalsIgnoreCase("deactivate")){
						if(p.hasPermission("storage.deactivate")){
							Player t = Bukkit.getPlayer(args[1]);
							if(t == null){
								p.sendMessage("§eSystem §8| §7The Player §c" + args[1] + " §7is not online!");
								return true;
							}
							   File file = new File("plugins//Weaponstorage//players.yml");
							     YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							     // Setting false keeps the entry but blocks opening; the stored
							     // items in Weaponstorage.yml stay in place.
							     cfg.set(t.getName(), false);
							     try {
									cfg.save(file);
								} catch (IOException e) {
									e.printStackTrace();
								}
							   p.sendMessage(msg.getString("Command.Deactivate.deactivated").replace("[TARGET]", t.getName()).replace("&", "§"));    
							}else{
								p.sendMessage(msg.getString("Command.Deactivate.noperms").replace("&", "§"));    
							}
						}else if(args[0].equalsIgnoreCase("clear")){
							// The lookup runs before the permission check, but its result is only
							// used once that check has passed.
							Player t = Bukkit.getPlayer(args[1]);
							if(p.hasPermission("storage.clear")){
								if(t == null){
									p.sendMessage("§eSystem §8| §7The Player §c" + args[1] + " §7is not online!");
									return true;
								}
								File file = new File("plugins//Weaponstorage//Weaponstorage.yml");
							     YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							    // A player who never saved a storage has no key, so the command
							    // reports it as empty and writes nothing.
							    if(cfg.get(t.getName()) == null){
							    	 p.sendMessage(msg.getString("Command.Clear.empty").replace("&", "§"));  
							    	 return true;
							    }
							    // Setting the name key to null removes the whole section, which
							    // holds all 27 Backpack slots written by Manager; ownership in
							    // players.yml is left unchanged.
							    cfg.set(t.getName(), null);
							    try {
							    	cfg.save(file);
							    } catch (IOException e) {
							    	e.printStackTrace();
							    }
							    p.sendMessage(msg.getString("Command.Clear.cleared").replace("[TARGET]", t.getName()).replace("&", "§"));    
								}else{
									p.sendMessage(msg.getString("Command.Clear.noperms").replace("&", "§"));    
								}
							}else{
		        		
		        		// An unknown two-argument subcommand falls back to the help listing.
		        		p.sendMessage("§e/Weaponstorage buy §8| §7Buy a Weaponstorage for 64 Emerald Blocks");
		        		if(p.hasPermission("Weaponstorage.info.admin")){
		        		p.sendMessage("§e/Weaponstorage set §8| §7Set Weaponstorage Location §c(Only Admin)");
		        		p.sendMessage("§e/Weaponstorage activate <Name> §8| §7Activate a Weaponstorage");
		        		p.sendMessage("§e/Weaponstorage deactivate <Name> §8| §7Deactivate a Weaponstorage");
		        		p.sendMessage("§e/Weaponstorage clear <Name> §8| §7Clear a Weaponstorage");
		        		}
		        		if(p.hasPermission("Weaponstorage.open")){
		        		p.sendMessage("§e/Weaponstorage open §8|§7 Open your Weaponstorage");
		        		}   
			}
		}else{
			// Three or more arguments also get only the help listing.
			p.sendMessage("§e/Weaponstorage buy §8| §7Buy a Weaponstorage for 64 Emerald Blocks");
    		if(p.hasPermission("Weaponstorage.info.admin")){
    		p.sendMessage("§e/Weaponstorage set §8| §7Set Weaponstorage Location §c(Only Admin)");
    		p.sendMessage("§e/Weaponstorage activate <Name> §8| §7Activate a Weaponstorage");
    		p.sendMessage("§e/Weaponstorage deactivate <Name> §8| §7Deactivate a Weaponstorage");
    		p.sendMessage("§e/Weaponstorage clear <Name> §8| §7Clear a Weaponstorage");
    		}
    		if(p.hasPermission("Weaponstorage.open")){
    		p.sendMessage("§e/Weaponstorage open §8|§7 Open your Weaponstorage");
    		}
		}	
		}
		// Returning true tells Bukkit the command was handled, so it sends no usage text after it.
		return true;
	}

}
