/*
 * Provides static helpers shared by Core, the command and the listeners: permission names,
 * clickable help and link messages, update reporting, config lookups and the denial for blocked
 * commands. Config access goes through Core.get(), so every lookup needs onEnable to have assigned
 * the singleton first. noPerm ties these together: it checks perm("bypass"), reads
 * Settings.MessageType and Messages.NoPermission, then shows a message and cancels the event.
 */
package net.pelrarex.noplugins.utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.pelrarex.noplugins.Core;
import net.pelrarex.noplugins.utilities.types.Actionbar;
import net.pelrarex.noplugins.utilities.types.title.Title;
import net.pelrarex.noplugins.utilities.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Util {

	/**
	 * This value serves as the plugin lookup name, the chat prefix and the permission prefix.
	 */
	public static String name = "NoPlugins";

	/**
	 * Concatenates with no separator, so perm("bypass") gives "NoPluginsbypass" and perm("notify")
	 * gives "NoPluginsnotify".
	 */
	public static String perm(String s) {
		return name + s;
	}

	
	/**
	 * Sends a plain header and then three components; clicking one puts its command into the chat
	 * box without running it, and hovering shows its permission and console support.
	 */
	public static void help(Player p) {
		TextComponent reload = new TextComponent();
		reload.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins reload&f - Reload config.yml"));
		reload.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins reload"));
		reload.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
				new ComponentBuilder(
						"§a/noplugins reload \n  §fReload config.yml \n \n§6Permission:§a noplugins.command.reload \n §6Console:§2 Yes!")
						.create()));
		TextComponent update = new TextComponent();
		update.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins update&f - Check for plugin updates."));
		update.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins update"));
		update.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
				new ComponentBuilder(
						"§a/noplugins update \n  §fCheck if there's new updates! \n \n§6Permission:§c noplugins.command.update \n §6Console:§2 Yes!")
						.create()));
		TextComponent about = new TextComponent();
		about.setText(ChatColor.translateAlternateColorCodes('&', "&e/noplugins about&f - Display info about the plugin."));
		about.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/noplugins about"));
		about.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
				new ComponentBuilder(
						"§a/noplugins about \n  §fSome general information about the plugin and what it does \n \n §6Permission:§a noplugins.command.noplugins \n §6Console:§a Yes!")
						.create()));

		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bNoPlugins &8-&b Commands"));
		p.spigot().sendMessage(reload);
		p.spigot().sendMessage(update);
		p.spigot().sendMessage(about);
	}

	/**
	 * Appends the three link components to one parent with addExtra, so they show in order on a
	 * single line and each opens its own page.
	 */
	public static void actions(Player p) {
		TextComponent rate = new TextComponent("§b[Rate] ");
		rate.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/noplugins.38447/"));
		rate.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClick here").create()));
		TextComponent help = new TextComponent("§b[Help] ");
		help.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://code.example/NoPlugins/issues"));
		help.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClick here").create()));
		TextComponent suggestions = new TextComponent("§b[Suggestions] ");
		suggestions.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://code.example/NoPlugins/pulls"));
		suggestions
				.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClick here").create()));
		TextComponent actions = new TextComponent("§6Actions: §r");
		actions.addExtra(rate);
		actions.addExtra(help);
		actions.addExtra(suggestions);
		p.spigot().sendMessage(actions);
	}

	public static void about(Player p) {
		// The text shown is the description field from the plugin description file.
		String description = Bukkit.getPluginManager().getPlugin("NoPlugins").getDescription().getDescription();
		p.sendMessage("§7" + description);
	}

	/**
	 * Runs the same check as on join but reports every result to the sender, failure included; any
	 * other result sends nothing.
	 */
	public static void getUpdate(CommandSender s) {

		Updater updater = new Updater(Core.get());
		Updater.UpdateResults result = updater.checkForUpdates();
		if (result.getResult() == Updater.UpdateResult.FAIL) {
			s.sendMessage("§cCould not connect to Spigot API!");
			return;
		}
		if (result.getResult() == Updater.UpdateResult.NO_UPDATE) {
			s.sendMessage("§aYou are already running the latest version! ");
			return;
		}
		if (result.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
			s.sendMessage("§aUpdate was found for the plugin!");
			s.sendMessage("§bDownload: §ehttps://www.spigotmc.org/resources/noplugins.38447/");
			return;
		}
	}

	/**
	 * The path is "Messages." or "Settings." plus the key, so getTranslation("NoPermission") reads
	 * Messages.NoPermission; getString returns null when the path is absent.
	 */
	public static String getTranslation(String string) {
		return Core.get().getConfig().getString(ChatColor.translateAlternateColorCodes('&', "Messages." + string));
	}
	public static String getSetting(String string) {
		return Core.get().getConfig().getString(ChatColor.translateAlternateColorCodes('&', "Settings." + string));
	}

	/**
	 * getBoolean reads Messages and getSettingboolean reads Settings; an absent path reads as
	 * false, so a missing enable-tabblocker leaves the tab blocker off.
	 */
	public static boolean getBoolean(String string) {
		return Core.get().getConfig().getBoolean(ChatColor.translateAlternateColorCodes('&',  "Messages." + string));
	}
	
	public static boolean getSettingboolean(String string) {
		return Core.get().getConfig().getBoolean(ChatColor.translateAlternateColorCodes('&',  "Settings." + string));
	}
        
       
        
	/**
	 * Holders of perm("bypass") are left alone and their command runs; for anyone else, exactly
	 * one denial is shown and the event is cancelled.
	 */
	public static void noPerm(PlayerCommandPreprocessEvent e) {
		if (!e.getPlayer().hasPermission(perm("bypass"))) {
			// TITLE, ACTIONBAR, CHAT
			
			if (getSetting("MessageType").equalsIgnoreCase("TITLE")) {
                          
				// Shows the translated NoPermission text as the title with an empty subtitle,
				// passing 50 for each of the three timing values.
				Title.sendTitle(e.getPlayer(), 50, 50, 50, ChatColor.translateAlternateColorCodes('&',getTranslation("NoPermission")), "");
				e.setCancelled(true);
				return;
			}
			// MessageType is compared ignoring case, so "actionbar" also selects this branch.
			if (getSetting("MessageType").equalsIgnoreCase("ACTIONBAR")) {
				Actionbar bar = new Actionbar(ChatColor.translateAlternateColorCodes('&',getTranslation("NoPermission")));
				bar.sendToPlayer(e.getPlayer());
				e.setCancelled(true);
				return;
			}
			if (getSetting("MessageType").equalsIgnoreCase("CHAT")) {
				e.setCancelled(true);
				sendColored(e.getPlayer(),getTranslation("NoPermission"));
				return;
			}
			// Any MessageType other than the three names gets this fixed red text instead of the
			// configured one.
			e.getPlayer().sendMessage("§cYou do not have permission.");
			e.setCancelled(true);
		}
	}
            /**
             * Translates &-codes before sending, so texts from the config may use &.
             */
            public static void sendColored(Player p, String msg){
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
        }
}
