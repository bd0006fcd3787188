/*
 * Enables the plugin by registering the command executor and listeners, writing the default
 * config, checking its own plugin description and the ProtocolLib dependency, and then hooking
 * incoming tab-complete packets when ProtocolLib is present and Settings.enable-tabblocker is
 * true. The static main field is assigned during onEnable and read through get() by the command,
 * the listeners and Util, so config lookups only work after that assignment. For players without
 * the bypass permission, tab completion of a bare command name is suppressed, while completion of
 * arguments still passes through.
 */
package net.pelrarex.noplugins;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.FieldAccessException;

import java.util.logging.Level;

import net.pelrarex.noplugins.commands.ACommand;
import net.pelrarex.noplugins.listeners.CommandBlocker;
import net.pelrarex.noplugins.listeners.JoinUpdateListener;
import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Core is both the plugin's entry class and one of its own registered event listeners, see setup.
 */
public class Core extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		setup();
		verifyPluginInfo();
		// This is assigned before the tab-blocker check because Util.getSettingboolean reads the
		// config through Core.get(); moving it below that check would leave the call with null.
		main = this;
		checkDependency();
		// ProtocolLib is checked again here because checkDependency only returns after disabling,
		// so onEnable keeps running past it.
		if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null && Util.getSettingboolean("enable-tabblocker")){
                    
                    
                    pm = ProtocolLibrary.getProtocolManager();
                    // The adapter is owned by this plugin and listens only to client tab-complete
                    // packets, at normal priority.
                    pm.addPacketListener(new PacketAdapter(this, ListenerPriority.NORMAL, PacketType.Play.Client.TAB_COMPLETE ) {
                        @Override
                        public void onPacketReceiving(PacketEvent event) {
                            if (event.getPacketType() == PacketType.Play.Client.TAB_COMPLETE) {
                                try {
                                    if(event.getPlayer().hasPermission("noplugins.bypass.tabcomplete")) {
                                            return;
                                    }
                                    PacketContainer packet = event.getPacket();

                                    // Reads the first String field of the packet, the text typed
                                    // so far, and lowercases it so the check below ignores case.
                                    String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();
                                    // Only a bare command name is hidden: "/pl" or "/Plug" is
                                    // cancelled, but "/tp Ste" contains a space and its argument
                                    // completion goes through; text without a leading slash is
                                    // never blocked.
                                    if(message.startsWith("/") && !message.contains(" ")) {
                                            event.setCancelled(true);
                                    }
                                } catch (FieldAccessException e) {
                                    // If the packet layout cannot be read, the error is logged and
                                    // the packet is left uncancelled.
                                    getLogger().log(Level.SEVERE, "Error occurred, could not access field! ", e);
                                }
                            }
                        }
                    });
                }

	}
	/**
	 * Holds the plugin instance once onEnable has run; it is null before that.
	 */
	private static Core main;

	public static Core get() {
		return main;
	}
        

	@Override
	public void onDisable() {
		 // Writes the in-memory config back to config.yml, so defaults copied in setup and values
		 // changed at runtime persist.
		 saveConfig();	
                 
	}

	/*
	 * Checks for plugin dependencies and disables plugin if missing.
	 */
	private void checkDependency() {
		if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {
			Bukkit.getLogger().warning("§cProtocolLib not found! This plugin requires ProtocolLib to be installed! Disabling.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
	}
        /**
         * Assigned only when the tab blocker is enabled, and null otherwise.
         */
        ProtocolManager pm;
	private void setup() {
		// A "noplugins" command must be declared in the plugin description, or getCommand returns
		// null here.
		getCommand("noplugins").setExecutor(new ACommand());
		Bukkit.getPluginManager().registerEvents(new CommandBlocker(), this);
		Bukkit.getPluginManager().registerEvents(new JoinUpdateListener(), this);
		Bukkit.getPluginManager().registerEvents(this, this);
			// saveDefaultConfig writes the bundled config.yml only if none exists; copyDefaults
			// then fills in memory any keys missing from an existing file, and onDisable saves
			// them.
			saveDefaultConfig();	
			getConfig().options().copyDefaults(true);
	}

	private void log(Player player, String message) {
		// Player messages get a red "[NoPlugins]" prefix from Util.name, while console messages
		// are sent unchanged.
		player.sendMessage("§4[" + Util.name + "]§c " + message);
	}

	private void log(ConsoleCommandSender sender, String message) {
		sender.sendMessage(message);
	}

	/*
	 * Verify the author and name in the plugin description; notifies players
	 * and disables the plugin if they don't match.
	 */
	private void verifyPluginInfo() {

		String pName = Util.name;
		// The plugin is looked up by Util.name, so it must be registered under that name.
		PluginDescriptionFile pdf = Bukkit.getPluginManager().getPlugin(pName).getDescription();
		// authors verification
		if (!pdf.getAuthors().toString().contains("examplemaker")) {
			// Only ops or holders of perm("notify") are told; every other online player is
			// skipped.
			for (Player pp : Bukkit.getOnlinePlayers()) {
				if (!pp.hasPermission(Util.perm("notify")) && !pp.isOp()) {
					continue;
				}
				log(pp, "Error occurred whilst enabling the plugin!");
				log(pp, "Invalid author for the plugin! '" + pdf.getAuthors() + "', valid name is: examplemaker!§4 Plugin disabled.");
			}
			log(Bukkit.getConsoleSender(), "The plugin has invalid author in the plugin.yml! Disabling.");
			Bukkit.getPluginManager().disablePlugin(this);
			// name verification
			if (!pdf.getName().toString().contains("" + pName)) {
				for (Player pp : Bukkit.getOnlinePlayers()) {
					if (!pp.hasPermission(Util.perm("notify")) && !pp.isOp()) {
						continue;
					}
					log(pp, "Error occurred whilst enabling the plugin!");
					log(pp, "Invalid name for the plugin! '" + pdf.getName() + "', valid name is:" + pName + "!§4 Plugin disabled.");
				}
				log(Bukkit.getConsoleSender(), "The plugin has invalid name in the plugin.yml! Disabling.");
				Bukkit.getPluginManager().disablePlugin(this);
				return;
			}
		}
	}
}
