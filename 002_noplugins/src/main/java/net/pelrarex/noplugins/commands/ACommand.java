/*
 * Handles /noplugins. Senders without noplugins.command.noplugins get only the configured
 * Messages.Command text with author and version filled in; all other senders are routed by the
 * first argument to help, about, reload or update. Every path returns true, so Bukkit never prints
 * the command's usage text from the plugin description.
 */
package net.pelrarex.noplugins.commands;

import net.pelrarex.noplugins.Core;
import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ACommand implements CommandExecutor{

	
	
	/**
	 * Translates &-codes, so config texts and the literals below can use & instead of §.
	 */
	private void send(CommandSender s,String  msg){
		s.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!sender.hasPermission("noplugins.command.noplugins")) {
			String s = Util.getTranslation("Command");
			// %author% becomes the author list in its list toString form, such as "[name]", and
			// %version% becomes the version from the plugin description.
			send(sender,s.replaceAll("%author%", Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getAuthors().toString()).replaceAll("%version%", Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion()));
			return true;
		}
		// With no arguments, players get the clickable help, and the console gets a plain usage
		// line instead.
		if (args.length == 0) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Use: /noplugins <about/update/reload>");
				return true;
			}
			Util.help((Player) sender);
			return true;
		}
		if (args[0].equalsIgnoreCase("about")) {
			// A player gets the version, the description and the clickable links; the console gets
			// a single line.
			if (sender instanceof Player) {
				Player p = (Player)sender;
				String  version = Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion();
				send(sender,"&a" + "NoPlugins" + "&7 version &a" + version);
				// about info
				Util.about(p);
				// actions
				Util.actions(p);

				return true;
			}
			send(sender,"§aRunning NoPlugins version " + Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion() + " by examplemaker");
			return true;
		}

		if (args[0].equalsIgnoreCase("reload")) {
			send(sender,"&aAttempting to reload config.yml!");
			// Any exception thrown while reloading is reported to the sender instead of
			// propagating, and the completion message is then skipped.
			try {
				Core.get().reloadConfig();
			} catch (Exception e) {
				send(sender,"&cError! Configuration is invalid and requires changes");
				return true;
			}
			send(sender,"&aCompleted!");
			return true;
		}

		if (args[0].equalsIgnoreCase("update")) {
				Util.getUpdate(sender);
			return true;
		}

			// Unknown subcommands fall through to this usage line.
			send(sender,"&cUsage: /noplugins <about/update/reload>");
		
		return true;
	}


}
