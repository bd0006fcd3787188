/*
 * Static helpers shared by the command, the listeners and the plugin class. They cover chat menus
 * built from clickable components, the plugin description, update-check reporting, config lookups
 * under the Messages section, and the cancel-and-notify step used to block commands. Config
 * lookups and update checks go through Core.get(), so they work only once onEnable has set the
 * instance.
 */
package net.pelrarex.noplugins.utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.pelrarex.noplugins.Core;
import net.pelrarex.noplugins.utilities.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Util {

    /**
     * Must equal the name Bukkit registers for the plugin, since Core looks the plugin up by it.
     * It also prefixes permission nodes and chat tags.
     */
    public static String name = "NoPlugins";

    public static String perm(String perm)
    {
        // Concatenates with no separator, so perm("bypass") returns "NoPluginsbypass".
        return name + perm;
    }

    public static void help(Player player)
    {
        TextComponent reload = new TextComponent();
        reload.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins reload&f - Reload config.yml"));
        // SUGGEST_COMMAND only places the text in the player's chat box; nothing runs until they
        // send it.
        reload.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins reload"));
        reload.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§a/noplugins reload \n  §fReload config.yml \n \n§6Permission:§a noplugins.command.reload \n §6Console:§2 Yes!"
        ).create()));

        TextComponent update = new TextComponent();
        update.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins update&f - Check for plugin updates."));
        update.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins update"));
        update.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§a/noplugins update \n  §fCheck if there's new updates! \n \n§6Permission:§c noplugins.command.update \n §6Console:§2 Yes!"
        ).create()));

        TextComponent about = new TextComponent();
        about.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins about&f - Display info about the plugin."));
        about.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins about"));
        about.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§a/noplugins about \n  §fSome general information about the plugin and what it does \n \n §6Permission:§a noplugins.command.noplugins \n §6Console:§a Yes!"
        ).create()));

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bNoPlugins &8-&b Commands"));
        // Each component arrives as its own chat line, below the plain heading sent just above.
        player.spigot().sendMessage(reload);
        player.spigot().sendMessage(update);
        player.spigot().sendMessage(about);
    }

    public static void actions(Player player)
    {
        TextComponent rate = new TextComponent("§b[Rate] ");
        rate.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://plugins.example/resources/noplugins/"));
        rate.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClick here"
        ).create()));

        TextComponent help = new TextComponent("§b[Help] ");
        help.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://code.example/noplugins/issues"));
        help.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClick here"
        ).create()));

        TextComponent suggestions = new TextComponent("§b[Suggestions] ");
        suggestions.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://code.example/noplugins/pulls"));
        suggestions.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§eClick here"
                ).create()));

        TextComponent actions = new TextComponent("§6Actions: §r");
        // Adding them as extras keeps all three links on the single Actions line, each with its
        // own click and hover.
        actions.addExtra(rate);
        actions.addExtra(help);
        actions.addExtra(suggestions);
        player.spigot().sendMessage(actions);
    }

    public static void about(Player player)
    {
        // Shows the description field from plugin.yml in gray.
        String info = Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getDescription();
        player.sendMessage("§7" + info);
    }
    public static void getUpdate(CommandSender sender)
    {
        Updater updater = new Updater(Core.get());
        Updater.UpdateResults result = updater.checkForUpdates();
        // Each of the three results gets its own reply; a result matching none of them sends
        // nothing.
        if(result.getResult() == Updater.UpdateResult.FAIL) {
            sender.sendMessage("§cCould not connect to Spigot API!");
            return;
        }
        else if(result.getResult() == Updater.UpdateResult.NO_UPDATE) {
            sender.sendMessage("§aYou are already running the latest version! ");
            return;
        }
        else if(result.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
            sender.sendMessage("§aUpdate was found for the plugin!");
            sender.sendMessage("§bDownload: §ehttps://plugins.example/resources/noplugins/");
            return;
        }
    }

    public static String getTranslation(String string) {
        // Reads Messages.<key>. The & translation is applied to the path, not the value, so
        // returned text keeps its & codes until a caller such as send translates it.
        return Core.get().getConfig()
                .getString(
                        ChatColor.translateAlternateColorCodes('&',
                                "Messages." + string));
    }

    public static boolean getBoolean(String string) {
        // Uses the same Messages.<key> path as getTranslation; Bukkit returns false when the value
        // is missing or not a boolean.
        return Core.get().getConfig()
                .getBoolean(
                        ChatColor.translateAlternateColorCodes('&',
                                "Messages." + string));
    }

    public static void noPerm(PlayerCommandPreprocessEvent event)
    {
        // Players holding the bypass node keep their command; all others have it cancelled and
        // receive Messages.NoPermission.
        if (!event.getPlayer().hasPermission(Util.perm("bypass")))
        {
            event.setCancelled(true);
            send(event.getPlayer(), ChatColor.translateAlternateColorCodes('&',
                    getTranslation("NoPermission")));
        }

    }
    /**
     * Translates & codes so that message text from the config shows in color.
     */
    public static void send(Player player, String message) {
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
