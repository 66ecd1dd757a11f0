// Stand-in for the Bukkit API: who sends a command.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String node);

	void sendMessage(String message);
}
