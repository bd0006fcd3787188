/*
 * Executor for /noplugins. Senders without the base permission get a configurable denial. With no
 * argument, the console gets a usage line and players a clickable menu. Otherwise the first
 * argument selects about, reload or update, each handed to Util or the plugin instance. Any other
 * word returns false.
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

public class ACommand implements CommandExecutor {

    /**
     * Translates & color codes; text already written with § passes through unchanged.
     */
    private void send(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public boolean onCommand(CommandSender sender, Command cmd,
                             String label, String[] args) {

        // The denial text comes from Messages.Command, with %author% replaced by the author list
        // as printed (for example "[a, b]") and %version% by the plugin version.
        if (!sender.hasPermission("noplugins.command.noplugins")) {
            send(sender,
                    Util.getTranslation("Command").replaceAll("%author%", Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getAuthors().toString()
                    ).replaceAll("%version%", Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion()));
            return true;
        }
        if (args.length == 0) {
            // The console gets a plain usage line. Players get the clickable menu from Util.help.
            if (!(sender instanceof Player)) {
                sender.sendMessage("Use: /noplugins <about/update/reload>");
                return true;
            }
            Util.help((Player) sender);
            return true;
        }
        if (args[0].equalsIgnoreCase("about"))
        {
            // The console gets one plain line, since clickable components go out only through a
            // Player's spigot() handle.
            if (!(sender instanceof Player)) {
                send(sender, "§aRunning NoPlugins version " + Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion() + " by examplecoder");
                return true;
            } else {
                Player p = ((Player) sender);
                String version = Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getVersion();
                send(sender, "&aNoPlugins&7 version &a" + version);
                Util.about(p);
                Util.actions(p);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("reload"))
        {
            send(sender, "&aAttempting to reload config.yml!");
            try {
                // Any exception from reloading is caught and reported, and "Completed!" is sent
                // only when none was thrown.
                Core.get().reloadConfig();
            } catch (Exception ex)
            {
                send(sender, "&cError! Configuration is invalid and requires changes");
                return true;
            }
            send(sender, "&aCompleted!");
            return true;
        }
        if (args[0].equalsIgnoreCase("update"))
        {
            Util.getUpdate(sender);
            return true;
        }

        // Returning false makes Bukkit reply with the command's usage text from plugin.yml.
        return false;
    }
}
