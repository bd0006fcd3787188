package net.pelrarex.noplugins.listeners;

import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandBlocker implements Listener {

	/**
	 * Runs at MONITOR, after listeners at every other priority; noPerm cancels the command.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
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
		// Any command word beginning with "/ver" matches, including "/version" and "/verify".
		if (pl[0].startsWith("/ver")) {
			Util.noPerm(e);
		}
		if (pl[0].startsWith("/version")) {
			Util.noPerm(e);
		}
		if (pl[0].startsWith("/about")) {
			Util.noPerm(e);
		}
		
	}
}
