/*
 * On each join, greets one fixed player name on that player's first join. It then runs an update
 * check and, when an update is available and Messages.NotifyUpdates is true, tells the joining
 * player where to download it. A failed check or a no-update result ends the handler without a
 * message.
 */
package net.pelrarex.noplugins.listeners;

import net.pelrarex.noplugins.Core;
import net.pelrarex.noplugins.utilities.Util;
import net.pelrarex.noplugins.utilities.updater.Updater;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        if (event.getPlayer().getName().equals("examplecoder") && !event.getPlayer().hasPlayedBefore())
        {
            event.getPlayer().sendMessage("§a§lThis server is running NoPlugins :)");
            // chat() makes the player send this line as their own chat message, so other players
            // see it too.
            event.getPlayer().chat("Hey! Thanks for using my plugin NoPlugins!");
        }
        // A new Updater is built and queried inside the join handler for every player who joins.
        Updater updater = new Updater(Core.get());
        Updater.UpdateResults result = updater.checkForUpdates();
        if(result.getResult() == Updater.UpdateResult.FAIL) {
            return;
        }
        else if(result.getResult() == Updater.UpdateResult.NO_UPDATE) {
            return;
        }
        else if(result.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
            // Reads Messages.NotifyUpdates, which is false when missing. The notice goes to
            // whoever joined, with no permission check.
            if (Util.getBoolean("NotifyUpdates"))
            {
                event.getPlayer().sendMessage("§9[NoPlugins] §aUpdate was found for the plugin!");
                event.getPlayer().sendMessage("§9[NoPlugins] §bDownload: §ehttps://plugins.example/resources/noplugins/");
            }
            return;
        }
    }
}
