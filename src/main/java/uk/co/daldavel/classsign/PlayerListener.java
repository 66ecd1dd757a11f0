/*
 * Handles clicks on class signs: a "[Class]" first line, a class name on line two, and a green
 * "[Active]" or red "[INACTIVE]" status on line four. A left click from a player with the use
 * permission gives that class. It may clear the inventory, hands out the class's configured items,
 * and sets armor. A "[One-Use]" third line records the player in `plugin.signSet` so the sign
 * works for them only once. A right click from an admin switches the status line. Class names,
 * flags and item strings come from Config's loaded fields.
 */
package uk.co.daldavel.classsign;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener{
	
    private final Main plugin;
    private Config props;
    private CSStringBuilder stringBuilder;
    
    public PlayerListener(Main instance, Config props, CSStringBuilder stringBuilder) {
        plugin = instance;
        this.props = props;
        this.stringBuilder = stringBuilder;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event){
    	Player player = event.getPlayer();
    	if(event.getAction() == Action.LEFT_CLICK_BLOCK && player.hasPermission("classign.user.use")){
    		if(event.getClickedBlock().getState() instanceof Sign){
    			World world = event.getClickedBlock().getWorld();
    			int x = event.getClickedBlock().getX();
    			int y = event.getClickedBlock().getY();
    			int z = event.getClickedBlock().getZ();
    			// The key is the location string from `BuildString`, then "_", then the player's
    			// name. One-use history is therefore kept per sign per player.
    			String signKey = stringBuilder.BuildString(world,x,y,z)+"_"+player.getName();
    			Sign sign = (Sign) event.getClickedBlock().getState();
        		if(sign.getLine(0).equals("[Class]") && sign.getLine(3).equals(ChatColor.GREEN+"[Active]")){
    				// Entries are only added for one-use signs, so a sign without "[One-Use]"
    				// never blocks a later click.
    				if (props.classes.contains(sign.getLine(1)) && plugin.signSet.get(signKey) == null){
    					if (sign.getLine(2).equalsIgnoreCase("[One-Use]")){
    						// The use is recorded before any items are given. A later failure
    						// while reading armor still leaves the sign marked as used.
    						plugin.signSet.put(signKey, true);
    					}
    		    		//clear inventory                           
    		    		if (props.emptyWholeInventory)
    		    			player.getInventory().clear();
    		    		else
    		    		if (!props.emptyWholeInventory && props.emptyInventory) { //only empty hotbar
    		    			// Slots 0 to 8 are the hotbar.
    		    			for (int i = 0; i < 9; i++){
    		    				player.getInventory().clear(i);
    		    			}
    		    			// Sends the changed inventory to the client.
    		    			player.updateInventory();
    		            }
    		    		
    		    		
    		    		//if this sign's class has custom items ...
    		            if (props.file.contains("classes."+sign.getLine(1)+".items")){
    				                String items = props.file.getString("classes."+sign.getLine(1)+".items", null);
    				                // For example, "276,364:10,35@14:3,17@2" splits into four
    				                // entries. "276" gives one item 276. "364:10" gives ten of
    				                // 364. "35@14:3" gives three of 35 with data 14. "17@2" gives
    				                // one of 17 with data 2.
    				                String [] itemarr = items.split("[,]");
    				                for (int i = 0; i<itemarr.length; i++){
    				                	int amnt = 0;
    				                	int dmg = 0;
    				                	int item = 0;
    				                	if (itemarr[i].contains("@")){
    				                		String[] itemarr2 = itemarr[i].split("[@]");
    				                		if (itemarr2[1].contains(":")){
    				                			String[] itemarr3 = itemarr2[1].split("[:]");
    				                			// A failed parse keeps the values set before it. For
    				                			// example "abc" leaves item and amnt at 0, so the
    				                			// entry is skipped, as is any entry with item or amnt 0.
    				                			try{
    				                				item = Integer.parseInt(itemarr2[0]);
    				                				dmg = Integer.parseInt(itemarr3[0]);
    				                				amnt = Integer.parseInt(itemarr3[1]);
    				                			} catch (NumberFormatException e){}
    				                		}else{
    				                			try{
    				                				item = Integer.parseInt(itemarr2[0]);
    				                				dmg = Integer.parseInt(itemarr2[1]);
    				                				amnt = 1;
    				                			} catch (NumberFormatException e){}
    				                		}
    				                	}else if (itemarr[i].contains(":")){
    				                		String[] itemarr2 = itemarr[i].split("[:]");
    				                		try{
    				                			item = Integer.parseInt(itemarr2[0]);
    				                			amnt = Integer.parseInt(itemarr2[1]);
    				                		} catch (NumberFormatException e){}
    				                	}else{
    				                		try{
    				                			item = Integer.parseInt(itemarr[i]);
    				                			amnt = 1;
    				                		} catch (NumberFormatException e){}
    				                	}
    				                	// A data value of 0 uses the overload without data.
    				                	if (amnt > 0 && item > 0){
    				                		if (dmg == 0)
    				                			giveItems(player, item, amnt);
    				                		else
    				                			giveItems(player, item, amnt, dmg);
    				                	}
    				                }
    		            }
    		            
    		            //overwrite armor set?
    		            if (props.overwriteArmor){
    		            	
    		            	// Each of the first four comma-separated armor ids is parsed in order:
    		            	// helmet, chestplate, leggings, boots. In this mode an id of 0 empties
    		            	// that slot. For example, "0,307,0,0" leaves only the chestplate worn.
    		            	if (props.file.contains("classes."+sign.getLine(1)+".armor")){
    				                String armor = props.file.getString("classes."+sign.getLine(1)+".armor", null);
    				                String [] armorarr = armor.split("[,]");
    				                if (Integer.parseInt(armorarr[0]) != 0)
    				                	player.getInventory().setHelmet(new ItemStack(Integer.parseInt(armorarr[0]), 1));
    				                else if (Integer.parseInt(armorarr[0]) == 0)
    				                	player.getInventory().setHelmet(null);
    				                
    				                if (Integer.parseInt(armorarr[1]) != 0)
    				                	player.getInventory().setChestplate(new ItemStack(Integer.parseInt(armorarr[1]), 1));
    				                else if (Integer.parseInt(armorarr[1]) == 0)
    				                	player.getInventory().setChestplate(null);
    				                
    				                if (Integer.parseInt(armorarr[2]) != 0)
    				                	player.getInventory().setLeggings(new ItemStack(Integer.parseInt(armorarr[2]), 1));
    				                else if (Integer.parseInt(armorarr[2]) == 0)
    				                	player.getInventory().setLeggings(null);
    				                
    				                if (Integer.parseInt(armorarr[3]) != 0)
    				                	player.getInventory().setBoots(new ItemStack(Integer.parseInt(armorarr[3]), 1));
    				                else if (Integer.parseInt(armorarr[3]) == 0)
    				                	player.getInventory().setBoots(null);
    		            	}else{
    		            		// If the class has no armor entry, overwriting means all four
    		            		// slots are emptied.
    		            		player.getInventory().setHelmet(null);
   				             	player.getInventory().setChestplate(null);
   				             	player.getInventory().setLeggings(null);
   				             	player.getInventory().setBoots(null);
    		            	}
    		            }else{ //don't overwrite armor
    		            	
    		            	// Without overwriting, a class that has no armor entry leaves the
    		            	// player's armor untouched.
    		            	if (props.file.contains("classes."+sign.getLine(1)+".armor")){
				                String armor = props.file.getString("classes."+sign.getLine(1)+".armor", null);
				                String [] armorarr = armor.split("[,]");
    		            		// Fills only empty slots (type id 0); worn armor stays. An armor id
    		            		// of 0 leaves the slot unchanged.
    		            		if (Integer.parseInt(armorarr[0]) != 0 && player.getInventory().getHelmet().getTypeId() == 0)
    				                	player.getInventory().setHelmet(new ItemStack(Integer.parseInt(armorarr[0]), 1));
    				             if (Integer.parseInt(armorarr[1]) != 0 && player.getInventory().getChestplate().getTypeId() == 0)
    				                	player.getInventory().setChestplate(new ItemStack(Integer.parseInt(armorarr[1]), 1));
    				             if (Integer.parseInt(armorarr[2]) != 0 && player.getInventory().getLeggings().getTypeId() == 0)
    				                	player.getInventory().setLeggings(new ItemStack(Integer.parseInt(armorarr[2]), 1));
    				             if (Integer.parseInt(armorarr[3]) != 0 && player.getInventory().getBoots().getTypeId() == 0)
    				                	player.getInventory().setBoots(new ItemStack(Integer.parseInt(armorarr[3]), 1));
    		            	}
    		            }
    		            
    				}else if(!props.classes.contains(sign.getLine(1))){
    					// The class is gone from the loaded list, so the sign switches itself to
    					// inactive. It only takes effect after `sign.update()` below.
    					sign.setLine(3, ChatColor.RED+"[INACTIVE]");
    					player.sendMessage(ChatColor.BLUE+"[ClassSign] Oh dear, that class doesn't exist anymore.");
    				}else{
    					// This branch is reached only when the class exists and `signSet` already
    					// has this player's key for this sign.
    					player.sendMessage(ChatColor.BLUE+"[ClassSign] Uh oh, you've already used this sign.");
    				}
        		}
        		// `setLine` changes only the Sign state object. `update()` writes it back to the
        		// block in the world.
        		sign.update(); //ensure sign is up-to-date
    		}
    	} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getState() instanceof Sign){
    		Sign sign = (Sign)event.getClickedBlock().getState();
    		if (sign.getLine(0).equals("[Class]") && sign.getLine(3).equals(ChatColor.GREEN+"[Active]")){
    			if (player.hasPermission("classign.admin.toggle"))
    				sign.setLine(3, ChatColor.RED+"[INACTIVE]");
    		}else if (sign.getLine(0).equals("[Class]") && sign.getLine(3).equals(ChatColor.RED+"[INACTIVE]")){
    			// A sign is only switched back to active if its class is still in the loaded class
    			// list.
    			if (player.hasPermission("classign.admin.toggle") && props.classes.contains(sign.getLine(1)))
    				sign.setLine(3, ChatColor.GREEN+"[Active]");
    		}
    		sign.update();
    	}
    }
    
    private boolean giveItems(Player p, int item, int amnt){
    	// `Material.getMaterial(int)` returns null for an unknown id. The player is told, and
    	// nothing is given.
    	Material m = Material.getMaterial(item);
    	if (m == null){
    		reportError(p, "Item ID not found: "+ item);
    		return false;
    	}
		// Amounts are handed out in stacks of at most 64. For example, 150 gives 64, 64 and then
		// 22.
		while (amnt > 64){
			p.getInventory().addItem(new ItemStack(item, 64));
			amnt = amnt-64;
		}
		p.getInventory().addItem(new ItemStack(item, amnt));
		return true;
    }
    
    /**
     * Same as the three-argument `giveItems`, but each stack has durability 0 and the parsed value
     * in its data byte.
     */
    private boolean giveItems(Player p, int item, int amnt, int dmg){
    	Material m = Material.getMaterial(item);
    	if (m == null){
    		reportError(p, "Item ID not found: "+ item);
    		return false;
    	}
		while (amnt > 64){
			p.getInventory().addItem(new ItemStack(item, 64, (short) 0, (byte) dmg));
			amnt = amnt-64;
		}
		p.getInventory().addItem(new ItemStack(item, amnt, (short) 0, (byte) dmg));
		return true;
    }
    
    private void reportError(Player p, String error){
    	// `Main.PREFIX` is set in `onEnable`, before any click can reach here.
    	p.sendMessage(Main.PREFIX + "There was an error in giving you some items: " + error);
    }
    
}
