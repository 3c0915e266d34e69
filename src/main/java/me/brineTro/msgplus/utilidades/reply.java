/*
 * Handles the r command: after permission and argument checks it looks up the sender's last
 * partner in msg.LAST_MSG_SENT_TO, resolves that name to the console or an online player, and
 * hands all arguments as text to msg.sendMsg, which renews the pairing. Each failure sends a
 * configured Reply message.
 */
package me.brineTro.msgplus.utilidades;

import me.brineTro.msgplus.Principal;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reply implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender.hasPermission("msgplus.reply")) {
			if (args.length >= 1) {
				CommandSender target;
				// Without an entry the sender has neither sent nor received a private message yet,
				// so Not_Written is shown.
				if (msg.LAST_MSG_SENT_TO.containsKey(sender.getName())) {
					// A stored name of "CONSOLE" maps back to the console sender, since
					// Bukkit.getPlayerExact cannot resolve it.
					if (msg.LAST_MSG_SENT_TO.get(sender.getName()).equalsIgnoreCase("CONSOLE")) {
						target = Bukkit.getConsoleSender();
					}
					else {
						// getPlayerExact needs the full stored name, not a prefix as getPlayer
						// accepts.
						target = Bukkit.getPlayerExact(msg.LAST_MSG_SENT_TO.get(sender.getName()));
					}
					// getPlayerExact gives null once the partner has gone offline.
					if (target != null) {
						String message = "";

						// Unlike msg, every argument is text, since the target is implicit.
						for (int i = 0; i < args.length; i++) {
							message += args[i] + " ";
						}
						msg.sendMsg(sender, target, message);
					} else {
						String r = Principal.p.getConfig().getString("Messages.Reply.Not_Online");
						r = r.replace("&", "§");
						r = r.replace("%>>%", "»");
						sender.sendMessage(r);
					}
				} else {
					String r = Principal.p.getConfig().getString("Messages.Reply.Not_Written");
					r = r.replace("&", "§");
					r = r.replace("%>>%", "»");
					sender.sendMessage(r);
				}
			} else {
				String r = Principal.p.getConfig().getString("Messages.Reply.Not_Enough_Args");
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
}
