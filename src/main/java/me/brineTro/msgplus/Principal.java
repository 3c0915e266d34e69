/*
 * Bootstraps the plugin: enabling stores the instance in the static field p, through which every
 * executor reads its messages, prepares the config file, and registers executors for msg, msgplus,
 * r and gmsg.
 */
package me.brineTro.msgplus;

import me.brineTro.msgplus.utilidades.global;
import me.brineTro.msgplus.utilidades.msg;
import me.brineTro.msgplus.utilidades.reply;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Principal extends JavaPlugin{
		
	public static Principal p;
	
	@Override
	public void onLoad() {
		Bukkit.getConsoleSender().sendMessage("§6[MSG+] §aLoading ...");
	}

	@Override
	public void onEnable() {
		// Must come first, since loadConfig and all executors reach the config through p.
		p = this;
		loadConfig();
		saveDefaultConfig();
		Bukkit.getPluginCommand("msg").setExecutor(new msg());
		Bukkit.getPluginCommand("msgplus").setExecutor(new msg());
		Bukkit.getPluginCommand("r").setExecutor(new reply());
		Bukkit.getPluginCommand("gmsg").setExecutor(new global());
		Bukkit.getConsoleSender().sendMessage("§6[MSG+] §ais now Enabled!");
	}

	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§6[MSG+] §cis disabled!");
		p.saveConfig();
	}
	
	public static Principal getInstance() {
		return p;
	}
	
	public void loadConfig() {
		p.getConfig().options().copyDefaults(true);
		saveConfig();
	}
}
