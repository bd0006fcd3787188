/*
 * Stops players from running the commands that list plugins or show the server version, plus /?
 * and any bukkit:-prefixed command. Matching events go to Util.noPerm, which cancels them unless
 * the player holds the bypass permission.
 */
package net.pelrarex.noplugins.listeners;

import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {


    /**
     * LOWEST priority lets this handler see the command before other listeners, and
     * ignoreCancelled skips commands that are already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        String msg = event.getMessage().toLowerCase();
        // The message is lowercased first, so "/PL x" matches. split[0] is the command word: "/ver
        // 1" gives "/ver", and "/version" matches only its own check. At most one check matches
        // per message.
        String[] split = msg.split(" ");
        if (msg.startsWith("/bukkit:")) {
            Util.noPerm(event);
        }
        if (msg.startsWith("/?")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/pl")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/plugins")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/icanhasbukkit")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/ver")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/version")) {
            Util.noPerm(event);
        }
        if (split[0].equalsIgnoreCase("/about")) {
            Util.noPerm(event);
        }
    }
}
