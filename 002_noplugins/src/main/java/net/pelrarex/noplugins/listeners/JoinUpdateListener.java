/*
 * On every join, checks for plugin updates and tells the joining player when one is available and
 * Messages.NotifyUpdates is true, with no permission check. A first-time join by one fixed player
 * name also gets a greeting and makes that player chat a thanks line.
 */
package net.pelrarex.noplugins.listeners;

import net.pelrarex.noplugins.Core;
import net.pelrarex.noplugins.utilities.Util;
import net.pelrarex.noplugins.utilities.updater.Updater;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinUpdateListener implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
                if (e.getPlayer().getName().equals("examplemaker") && !e.getPlayer().hasPlayedBefore()){
                    e.getPlayer().sendMessage("§a§lThis server is running NoPlugins :)");
                    e.getPlayer().chat("Hey! Thanks for using my plugin NoPlugins!");
                }
		// A new Updater is created and checked on each join, so the check's cost is paid on every
		// join.
		Updater updater = new Updater(Core.get());
		Updater.UpdateResults result = updater.checkForUpdates();
		// FAIL and NO_UPDATE both end without any message.
		if (result.getResult() == Updater.UpdateResult.FAIL) {
			return;
		}
		if (result.getResult() == Updater.UpdateResult.NO_UPDATE) {
			return;
		}
		if (result.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
			// This flag is read from the Messages section, not Settings, and an absent key reads
			// as false.
			if (Util.getBoolean("NotifyUpdates")){
			e.getPlayer().sendMessage("§9[NoPlugins] §aUpdate was found for the plugin!");
			e.getPlayer().sendMessage("§9[NoPlugins] §e§ehttps://www.spigotmc.org/resources/noplugins.38447/");
			}
			return;
		}
	}
}
