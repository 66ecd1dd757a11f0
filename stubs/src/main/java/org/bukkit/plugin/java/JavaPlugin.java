// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private YamlConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the server before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command declared in plugin.yml, or null. */
	public PluginCommand getCommand(String label) {
		return description.hasCommand(label) ? commands.computeIfAbsent(label, key -> new PluginCommand()) : null;
	}

	/** config.yml in the data folder, loaded once, with the jar's config.yml as its defaults. */
	public YamlConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml");
					InputStream saved = file.exists() ? new FileInputStream(file) : null) {
				config = new YamlConfiguration(YamlConfiguration.read(saved), YamlConfiguration.read(in));
			} catch (IOException e) {
				// An unreadable file throws here, whereas Bukkit's loading logs the error and goes
				// on with an empty configuration.
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		return config;
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			Logger.getLogger(description.getName()).log(Level.SEVERE, "Cannot save config.yml", e);
		}
	}
}
