/*
 * Handles private messaging and config reload: for msg, the first argument names an online player
 * and the rest form the text, and sendMsg shows the Sender template to the sender and the Target
 * template to the recipient. sendMsg also pairs both parties in LAST_MSG_SENT_TO, which reply
 * reads to route r. The msgplus command reloads the config.
 */
package me.brineTro.msgplus.utilidades;

import java.util.HashMap;

import me.brineTro.msgplus.Principal;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class msg implements CommandExecutor {

	/**
	 * Maps a name from getName to the name of whoever that party last exchanged a message with, so
	 * the console appears under its own name; entries are overwritten on each exchange.
	 */
	public static final HashMap<String, String> LAST_MSG_SENT_TO = new HashMap<String, String>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Both msg and msgplus share this executor, so the registered command name, not the label,
		// picks the branch.
		if(cmd.getName().equalsIgnoreCase("msg")) {
			if (sender.hasPermission("msgplus.msg")) {
				if (args.length >= 2) {
					Player target = Bukkit.getPlayer(args[0]);

					if (target != null) {
						if (target != sender) {
							String message = "";
							
							for (int i = 1; i < args.length; i++) {
								message += args[i] + " ";
							}
							sendMsg(sender, target, message);
						} else {
							String r = Principal.p.getConfig().getString("Messages.MSG.Write_Self");
							r = r.replace("&", "§");
							r = r.replace("%>>%", "»");
							sender.sendMessage(r);
						}
					} else {
						String r = Principal.p.getConfig().getString("Messages.MSG.Not_Online");
						r = r.replace("&", "§");
						r = r.replace("%>>%", "»");
						r = r.replace("%target%", args[0]);
						sender.sendMessage(r);
					}	
				} else {
					String r = Principal.p.getConfig().getString("Messages.MSG.Not_Enough_Args");
					r = r.replace("&", "§");
					r = r.replace("%>>%", "»");
					r = r.replace("%label%", label);
					sender.sendMessage(r);
				}
			} else {
				String r = Principal.p.getConfig().getString("Messages.NoPermission");
				r = r.replace("&", "§");
				r = r.replace("%>>%", "»");
				sender.sendMessage(r);
			}
		} else if (cmd.getName().equalsIgnoreCase("msgplus")) {
			// Without msgplus.reload nothing is sent back.
			if (sender.hasPermission("msgplus.reload")) {
				Principal.p.reloadConfig();
				String r = Principal.p.getConfig().getString("Messages.ReloadConfig");
				r = r.replace("&", "§");
				r = r.replace("%>>%", "»");
				sender.sendMessage(r);
			}
		}
		return true;
	}
	
	public static void sendMsg(CommandSender sender, CommandSender target, String message) {
		String r = Principal.p.getConfig().getString("Messages.Sender");
		r = r.replace("&", "§");
		r = r.replace("%>>%", "»");
		r = r.replace("%target%", target.getName());
		r = r.replace("%sender%", sender.getName());
		r = r.replace("%message%", message);
		sender.sendMessage(r);
		
		String r1 = Principal.p.getConfig().getString("Messages.Target");
		r1 = r1.replace("&", "§");
		r1 = r1.replace("%>>%", "»");
		r1 = r1.replace("%sender%", sender.getName());
		r1 = r1.replace("%target%", target.getName());
		r1 = r1.replace("%message%", message);
		target.sendMessage(r1);
		// Both directions are stored so either party can answer with r; e.g. A messaging B sets A
		// to B and B to A, replacing any earlier partner of either.
		LAST_MSG_SENT_TO.put(sender.getName(), target.getName());
		LAST_MSG_SENT_TO.put(target.getName(), sender.getName());
	}
}
