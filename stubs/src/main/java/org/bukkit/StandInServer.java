// Stand-in for the game server: not the real one, only its part in running one plug-in. It loads
// the plug-in, then lets players join and type commands, one action a line.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

	/** Arguments: the plug-in jar. */
	public static void main(String[] args) throws Exception {
		run(new File("."), new File(args[0]), new BufferedReader(new InputStreamReader(System.in, UTF_8)).lines().iterator(),
				new PrintWriter(new OutputStreamWriter(System.out, UTF_8), true));
	}

	/** Runs the plug-in (a jar or a folder of classes) until stop or the end of the lines. */
	public static void run(File folder, File plugin, Iterator<String> lines, PrintWriter out) throws Exception {
		Bukkit.console = new Sender("CONSOLE", null, out);
		Bukkit.players.clear();
		Bukkit.commands.clear();
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() }, StandInServer.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			Bukkit.commands.put((String) command, new PluginCommand((String) command));
		}
		JavaPlugin p = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		p.init(new File(folder, "plugins/" + description.get("name")));
		p.onLoad();
		p.onEnable();
		while (lines.hasNext()) {
			String[] words = lines.next().trim().split(" +");
			if (words[0].equals("stop")) {
				break;
			} else if (words[0].equals("join") && words.length > 1) {
				Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
				Bukkit.players.put(words[1].toLowerCase(), new Sender(words[1], permissions, out));
			} else if (words[0].equals("quit") && words.length > 1) {
				Bukkit.players.remove(words[1].toLowerCase());
			} else if (!words[0].isEmpty()) {
				CommandSender sender = words[0].equalsIgnoreCase("console") ? Bukkit.console : Bukkit.getPlayerExact(words[0]);
				PluginCommand command = Bukkit.getPluginCommand(words.length > 1 ? words[1].toLowerCase() : "");
				if (sender == null) {
					out.println(words[0] + " is not online.");
				} else if (command == null) {
					out.println("Unknown command.");
				} else {
					command.getExecutor().onCommand(sender, command, words[1], Arrays.copyOfRange(words, 2, words.length));
				}
			}
		}
		p.onDisable();
		loader.close();
	}

	/** Prints each message as one line, led by its name; null permissions hold them all. */
	record Sender(String name, Set<String> permissions, PrintWriter out) implements Player {

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}
	}
}
