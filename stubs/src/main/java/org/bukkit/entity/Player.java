// Stand-in for the Bukkit API: a player, whose messages print on the console.
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Collection<String> permissions = List.of();

	public Player(String name) {
		this.name = name;
	}

	/** The permission nodes the player holds; "*" holds all. */
	public void setPermissions(Collection<String> permissions) {
		this.permissions = permissions;
	}

	public boolean hasPermission(String node) {
		return permissions.contains("*") || permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}
}
