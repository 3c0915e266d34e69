// Stand-in for the game server's API: answers from the state of StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public final class Bukkit {

	static CommandSender console;
	/** By lower-case name. */
	static final Map<String, Player> players = new LinkedHashMap<>();
	static final Map<String, PluginCommand> commands = new HashMap<>();

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** The shortest name starting with the given one. */
	public static Player getPlayer(String name) {
		return players.keySet().stream().filter(key -> key.startsWith(name.toLowerCase()))
				.min(Comparator.comparingInt(String::length)).map(players::get).orElse(null);
	}

	public static Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}
}
