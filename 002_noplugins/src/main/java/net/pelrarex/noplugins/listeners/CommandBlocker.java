package net.pelrarex.noplugins.listeners;

import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandBlocker implements Listener {

	/**
	 * Runs at LOWEST, before listeners at every other priority, and skips a cancelled command; noPerm
	 * cancels the command.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		String msg = e.getMessage().toLowerCase();
		// pl[0] is the command word with its slash, e.g. "/pl" from "/pl foo".
		String[] pl = msg.split(" ");
		//bukkit commands
		if (msg.startsWith("/bukkit:")) {
			 Util.noPerm(e);
		}
		if (msg.startsWith("/?")) {
			 Util.noPerm(e);
		}
		// plugins commands
		if (pl[0].equalsIgnoreCase("/pl")) {
			Util.noPerm(e);
		}
		if (pl[0].equalsIgnoreCase("/plugins")) {
			Util.noPerm(e);
		}
		if (pl[0].equalsIgnoreCase("/icanhasbukkit")) {
			Util.noPerm(e);
		}
		// version commands
		if (pl[0].equalsIgnoreCase("/ver")) {
			Util.noPerm(e);
		}
		if (pl[0].equalsIgnoreCase("/version")) {
			Util.noPerm(e);
		}
		if (pl[0].equalsIgnoreCase("/about")) {
			Util.noPerm(e);
		}
		
	}
}
