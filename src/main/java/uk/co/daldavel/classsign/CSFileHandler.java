/*
 * Stores the plugin's sign-usage map, `signSet`, using Java object serialization. `loadSigns`
 * fills `signSet` from the file when the plugin is enabled, and `saveSigns` writes it back when
 * the plugin is disabled. `loadSigns` builds the file handle from the plugin's data folder, but
 * both streams open the path string directly.
 */
package uk.co.daldavel.classsign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class CSFileHandler {

	private final Main plugin;
	private File file;
	
	public CSFileHandler(Main instance){
		plugin = instance;
	}
	
	public void saveSigns(){
        // Serialize sign data
		if((plugin.signSet != null)){
	        // Replaces any earlier file. When `signSet` is null nothing is written, so an earlier
	        // file stays as it was.
	        try (FileOutputStream fos = new FileOutputStream("plugins/ClassSign/signs.dat");
	            ObjectOutputStream oos = new ObjectOutputStream(fos)) {
	            oos.writeObject(plugin.signSet);
	            Main.log.info("[ClassSign] Saved signs successfully.");
	        } catch (IOException e) {
	        	Main.log.warning("[ClassSign] Error! Unable to save signs: " + e.getMessage());
	        }
		}
    }
	
	@SuppressWarnings("unchecked")
	public void loadSigns(){
	    // De-serialize sign data
 		file = new File(plugin.getDataFolder(), "signs.dat");
 		
	    try {
	    	if(!file.exists()){
	    		// The new file is empty, and `signSet` keeps the empty map it started with.
	    		file.createNewFile();
	    		Main.log.info("[ClassSign] Created signs.dat data file successfully.");
	    	}else{
	    		try (FileInputStream fis = new FileInputStream("plugins/ClassSign/signs.dat");
		        ObjectInputStream ois = new ObjectInputStream(fis)) {
		        // The map that is read is copied into a new HashMap. If reading throws, the
		        // assignment never happens and `signSet` stays unchanged.
		        plugin.signSet = new HashMap<String, Boolean>((HashMap<String, Boolean>)ois.readObject());
		        Main.log.info("[ClassSign] Loaded signs.dat successfully.");
	    		}
	    	}
	    } catch (IOException e) {
	    	Main.log.warning("[ClassSign] Error! Unable to load signs: " + e.getMessage());
	    } catch (ClassNotFoundException e) {
	    	Main.log.warning("[ClassSign] Error! Unable to load signs: " + e.getMessage());
	    }
		
	}

}
