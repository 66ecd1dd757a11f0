/*
 * Wraps the plugin's YAML configuration. `doConfig` reads the option flags and the class names
 * under "classes" into fields. `setProperty` and `removeProperty` each change one path, save, and
 * call `doConfig` again so the fields match the file. Commands and PlayerListener read these
 * fields and `file` directly.
 */
package uk.co.daldavel.classsign;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	private final Main plugin;
	
    YamlConfiguration file;
    Boolean emptyInventory;
    Boolean overwriteArmor;
    Boolean oneUseSigns;
    Boolean emptyWholeInventory;
    List<String> classes;
    int numOfClasses;
	
    public Config(Main instance){
    	plugin = instance;
    }
    
	public void doConfig(boolean print){
		
		file = ((YamlConfiguration) plugin.getConfig());

	      // Defaults are copied in only when config.yml is missing. The `saveConfig` call at the
	      // end then writes them out as the new file.
	      if (new File(plugin.getDataFolder(), "config.yml").exists()) {
	    	  if (print)
	    		  Main.log.info("[ClassSign] Configuration file loaded!");
	      } else {
	    	  file.options().copyDefaults(true);
	    	  if (print)
	    		  Main.log.info("[ClassSign] Configuration file created with default values!");
	      }
	      
	      //will the hotbar be emptied before giving items?
	      emptyInventory = file.getBoolean("emptyInventory", false);
	      
	      //will armor slots be overwritten w/ selected class?
	      overwriteArmor = file.getBoolean("overwriteArmor", true);
	      
	      // When true, PlayerListener clears the whole inventory and ignores `emptyInventory`.
	      emptyWholeInventory = file.getBoolean("emptyWholeInventory", false);
	      
	      //classes
		  Iterator <String>i = file.getConfigurationSection("classes").getValues(false).keySet().iterator();
	      classes = new ArrayList<String>();
           while(i.hasNext()) {
               classes.add(i.next());
           }
         numOfClasses = classes.size();
	      
	      plugin.saveConfig();
	}

	public boolean removeProperty(String s){
		// Setting a path to null deletes it, along with anything nested under it.
		file.set(s, null);
      	plugin.saveConfig();
      	doConfig(false); //reload the configuration file
      	// Always returns true, so the callers' success messages are always sent.
      	return true;
	}
	
	public boolean setProperty(String s, String prop){
        file.set(s, prop);
        plugin.saveConfig();
        doConfig(false); //reload the configuration file
		return true;
	}
	
}
