// Stand-in for the Bukkit API's Server, and a plain stand-in for a game server: it loads the
// plug-in jars in plugins/, enables them, and lets a person act as players from the console.
// Its one world, "world", holds only signs; nothing runs over a network.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this stub is a class that also loads plug-ins and acts out
 * console lines.
 */
public class Server {
	private static final String USAGE = "Usage: player NAME [PERMISSION ...] | NAME sign X Y Z LINE0|LINE1|LINE2|LINE3"
			+ " | NAME left X Y Z | NAME right X Y Z | NAME /LABEL ARGS... | NAME inv | stop";
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Reads plugin.yml through the loader, creates the main class, and enables it. */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
		plugins.clear();
	}

	/** Acts out one console line. */
	public void handle(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player player = players.get(words[0]);
		if (words[0].equals("player") && words.length > 1) {
			List<String> nodes = Arrays.asList(words).subList(2, words.length);
			players.computeIfAbsent(words[1], Player::new).setPermissions(nodes);
			System.out.println(words[1] + " holds " + nodes);
		} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = null;
			for (JavaPlugin plugin : plugins)
				if (command == null)
					command = plugin.getCommand(label);
			if (command == null)
				System.out.println("Unknown command: /" + label);
			else
				command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
		} else if (player != null && words.length == 2 && words[1].equals("inv")) {
			PlayerInventory inventory = player.getInventory();
			for (int i = 0; i < 36; i++)
				if (inventory.getItem(i) != null)
					System.out.println("slot " + i + ": " + inventory.getItem(i));
			System.out.println("armor: " + inventory.getHelmet().getTypeId() + "," + inventory.getChestplate().getTypeId()
					+ "," + inventory.getLeggings().getTypeId() + "," + inventory.getBoots().getTypeId());
		} else if (player != null && words.length >= 5 && words[1].matches("sign|left|right")) {
			Block block = world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			if (words[1].equals("sign")) {
				String[] lines = { "", "", "", "" };
				String[] given = words.length > 5 ? line.trim().split(" +", 6)[5].split("\\|", 4) : new String[0];
				System.arraycopy(given, 0, lines, 0, given.length);
				pluginManager.callEvent(new SignChangeEvent(player, lines));
				// The block takes the lines only after the handlers have run, so a handler's
				// setLine reaches the sign. There is no cancelling, unlike Bukkit, where
				// SignChangeEvent can be cancelled.
				block.lines = lines;
			} else {
				Action action = words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				pluginManager.callEvent(new PlayerInteractEvent(player, action, block));
			}
			System.out.println(block.lines == null ? "no sign there" : "sign: " + String.join(" | ", block.lines));
		} else {
			System.out.println(USAGE);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.handle(line);
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		server.stop();
	}
}
