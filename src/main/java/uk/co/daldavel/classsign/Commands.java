/*
 * Registers the executor for the "cs" command and runs its admin subcommands. "clearuser" removes
 * one player's entries from the plugin's sign-usage map. "class add", "items", "armor" and
 * "remove" edit the "classes" section through Config, which saves the file and reloads its fields
 * after each change. Each branch first checks the argument count and a permission. If a check
 * fails, the sender gets no reply.
 */
package uk.co.daldavel.classsign;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public class Commands {
	
	private final Main plugin;
	  CSStringBuilder stringBuilder;
	  Config config;
	  Player player;
	  
	 public Commands(Main instance, CSStringBuilder stringBuilder, Config config) {
		
		plugin = instance;
		this.stringBuilder = stringBuilder;
		this.config = config;

	 }

	  public void setupCommands() {
		    
		    PluginCommand cs = plugin.getCommand("cs");
		    
		    // `cs` runs only when there is at least one argument, so `args[0]` is always present
		    // there. Returning true either way means Bukkit never shows the command's usage text.
		    CommandExecutor commandExecutor = new CommandExecutor() {
	      	  		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	      	  			if(args.length>0)
	      	  				cs(sender, args);
			
	      	  			return true;
    		  }

    };
    
    // `getCommand` returns null for a command that plugin.yml does not declare, and then no
    // executor is attached.
    if (cs != null)
      cs.setExecutor(commandExecutor);

	  }
  
  /**
   * The sender may be any CommandSender, such as the console, not only a player.
   */
  public void cs(CommandSender player, String[] args){
		
		Iterator<String> iterator;
		
		if (args[0].equals("clearuser") && args.length > 1 && player.hasPermission("classign.admin.clearuser")){
			iterator = plugin.signSet.keySet().iterator();  //get an iterator
			while(iterator.hasNext()) {
				String s = iterator.next();
				// Keys are "<location>_<player>" and the location ends in its z number, so only
				// keys ending in "_<z>_<name>" match: "Bob" does not clear "Bobby" or "x_Bob". One
				// message is sent per removed entry. Removal goes through the iterator to avoid a
				// ConcurrentModificationException.
				if (s.matches(".*_-?\\d+_" + Pattern.quote(args[1]))){
					iterator.remove();
					player.sendMessage(ChatColor.BLUE+"[ClassSign] "+ChatColor.YELLOW+args[1]+ChatColor.BLUE+"'s sign usage history has been cleared.");
				}
			}
		}else
		
	    if (args[0].equals("class") && args.length > 1) {
	        if (args[1].equals("add")){
	        	//class add
	    		if (args.length > 2 && player.hasPermission("classign.admin.add")){
	    			// Checking for the class first stops "add" from resetting the items of a class
	    			// that already exists.
	    			if (!config.file.contains("classes."+args[2])){
		                	// The new class gets the item list "0". PlayerListener reads that as
		                	// item id 0 and skips it, so the class gives nothing until items are
		                	// set.
		                	if(config.setProperty("classes."+args[2]+".items", "0")){
		                		player.sendMessage(ChatColor.BLUE+"[ClassSign] Empty class "+ChatColor.YELLOW+args[2]+ChatColor.BLUE+" has been added!");
		                		player.sendMessage(ChatColor.BLUE+"[ClassSign] Be sure to populate this class using /cs items, and/or /cs armor.");
		                	}
	    			}else{
	    				player.sendMessage(ChatColor.RED+"[ClassSign] That class already exists!");
	    			}
	    		}
	      } else
	        if (args[1].equals("items")){
	    		if (args.length > 3 && player.hasPermission("classign.admin.items")){
		    		if (config.file.contains("classes."+args[2])){
			                // `args[3]` is stored as typed. It is only parsed when a sign is used.
			                // Entries are comma-separated, each "id", "id:amount", "id@data" or
			                // "id@data:amount".
			                if(config.setProperty("classes."+args[2]+".items", args[3])){
			                	player.sendMessage(ChatColor.BLUE+"[ClassSign] Class "+ChatColor.YELLOW+args[2]+ChatColor.BLUE+" will now give items "+ChatColor.YELLOW+args[3]+ChatColor.BLUE+"!");
			                }
		    		}else{
		    			player.sendMessage(ChatColor.RED+"[ClassSign] That class does not exist!");
		    		}
	    		}
	      }else
	    	  if (args[1].equals("armor")){
	    	    		// For example, "310,311,312,313" passes the pattern. "310,311" does not,
	    	    		// and the sender gets no message.
	    	    		if (args.length > 3 && args[3].matches("\\d+(,\\d+){3,}") && player.hasPermission("classign.admin.armor")){
	    		    		if (config.file.contains("classes."+args[2])){
	    			                // Armor must be four comma-separated ids in the order helmet,
	    			                // chestplate, leggings, boots, with 0 for an empty slot; more are
	    			                // unused, and any other form is ignored above.
	    			                if(config.setProperty("classes."+args[2]+".armor", args[3])){
	    			                	player.sendMessage(ChatColor.BLUE+"[ClassSign] Class "+ChatColor.YELLOW+args[2]+ChatColor.BLUE+" will now give armor "+ChatColor.YELLOW+args[3]+ChatColor.BLUE+"!");
	    			                }
	    		    		}else{
	    		    			player.sendMessage(ChatColor.RED+"[ClassSign] That class does not exist!");
	    		    		}
	    	    		}
	    	      }else
	        if (args[1].equals("remove") && args.length > 2 &&  player.hasPermission("classign.admin.remove")){
	        	//class remove
	        	if (config.file.contains("classes."+args[2])){
		                // Setting the class path to null removes the whole class, including its
		                // items and armor.
		                if(config.removeProperty("classes."+args[2])){
		                	player.sendMessage(ChatColor.BLUE+"[ClassSign] Class "+ChatColor.YELLOW+args[2]+ChatColor.BLUE+" has been removed!");
		                }
	        	}else{
	    			player.sendMessage(ChatColor.RED+"[ClassSign] That class does not exist!");
	    		}
	    	}
	    }
  }

}
