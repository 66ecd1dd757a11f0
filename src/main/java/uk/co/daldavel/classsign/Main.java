package uk.co.daldavel.classsign;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point that creates one instance of each module. Config and CSStringBuilder are shared
 * between the listeners and the command handler.
 */
public class Main extends JavaPlugin {
	
	/**
	 * The key is "<location>_<player>". An entry means that player has used that one-use sign.
	 */
	public HashMap<String,Boolean> signSet = new HashMap<String,Boolean>(); // storage for sign location info
	
	/**
	 * Stays null until onEnable assigns it.
	 */
	public static String PREFIX; // text prefix
	
	public static final Logger log = Logger.getLogger("Minecraft"); // logging output to server console using standard minecraft "tag"
	
	private final CSStringBuilder stringBuilder = new CSStringBuilder(this); // string-building module
	private final CSFileHandler fileHandler = new CSFileHandler(this); // sign persistence module
	private final Config props = new Config(this); // properties management module
	private final PlayerListener playerListener = new PlayerListener(this,props,stringBuilder);
	private final BlockListener blockListener = new BlockListener(this,props,stringBuilder);
	private final Commands cmdHandler = new Commands(this,stringBuilder, props);

	@Override
	public void onDisable() {
		
		fileHandler.saveSigns(); // save sign data
		
		log.info(PREFIX + "disabled.");
	}

	@Override
	public void onEnable() {
		
		// Config is read first so that classes is filled before events or commands use it. Signs
		// are loaded before commands can clear them.
		props.doConfig(true); // initial configuration file read
		fileHandler.loadSigns(); // initial sign data read
		cmdHandler.setupCommands();
		
		getServer().getPluginManager().registerEvents(blockListener, this); // register sign listener
	    getServer().getPluginManager().registerEvents(playerListener, this); // register player listener
		
		PREFIX = "[ClassSign] ";
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(PREFIX + "version v" + pdfFile.getVersion() +" is enabled.");
	}

}
