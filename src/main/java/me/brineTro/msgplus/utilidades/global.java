/*
 * Handles the gmsg command: a sender holding msgplus.global broadcasts the joined arguments to
 * each online player who also holds it, using the GMSG.Message template; missing permission or
 * arguments yield configured error messages.
 */
package me.brineTro.msgplus.utilidades;

import me.brineTro.msgplus.Principal;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class global implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender.hasPermission("msgplus.global")) {
			if (args.length >= 1) {
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (all.hasPermission("msgplus.global")) {
						// The text is rebuilt per recipient and keeps a trailing space, e.g. args
						// {hi, all} give "hi all ".
						String message = "";
						
						// A console sender gets no copy, as only online players are iterated.
						for(int i = 0; i < args.length; i++) {
							message += args[i] + " ";
						}
						sendMsg(sender, all , message);
					
					}
				}
			} else {
				String r = Principal.p.getConfig().getString("Messages.GMSG.Not_Enough_Args");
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
		
		return true;
	}
	
	
	
	/**
	 * Replacing & before inserting the message turns only the template's & codes into colors,
	 * leaving the player's text verbatim.
	 */
	public static void sendMsg(CommandSender sender, CommandSender target, String message) {
		String r = Principal.p.getConfig().getString("Messages.GMSG.Message");
		r = r.replace("&", "§");
		r = r.replace("%>>%", "»");
		r = r.replace("%sender%", sender.getName());
		r = r.replace("%message%", message);
		target.sendMessage(r);
	}
}
