/*
 * Plugin entry point. On enable it wires the /noplugins executor and two listeners, writes the
 * default config, checks the plugin description (which may disable the plugin), and only then
 * publishes itself through get(). Other classes reach the config and instance only through get(),
 * so it returns null until onEnable has reached its last step.
 */
package net.pelrarex.noplugins;

import net.pelrarex.noplugins.commands.ACommand;
import net.pelrarex.noplugins.listeners.CommandListener;
import net.pelrarex.noplugins.listeners.JoinListener;
import net.pelrarex.noplugins.utilities.Util;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    /**
     * Assigned last in onEnable, so it is still assigned even when validateDescription has
     * disabled the plugin.
     */
    private static Core main;

    public static Core get()
    {
        return main;
    }

	public void onEnable() {
		//Setting up plugin and registering stuff.
		setup();

		//Checking the plugin.yml author and name
		validateDescription();

		//Setting main static
		main = this;

	}


	public void onDisable() {
	}

	private void setup()
	{
		getCommand("noplugins").setExecutor(new ACommand());
		Bukkit.getPluginManager().registerEvents(new CommandListener(), this);
		Bukkit.getPluginManager().registerEvents(new JoinListener(), this);
		//Config
		saveDefaultConfig();
		// saveDefaultConfig writes the bundled config.yml only when no file exists yet;
		// copyDefaults then fills keys missing from the loaded config with the bundled defaults.
		getConfig().options().copyDefaults(true);

	}

	private void log(Player player, String message)
	{
		// Players get a red prefix built from Util.name; the console overload below sends the text
		// unprefixed.
		player.sendMessage("§4[" + Util.name + "]§c " + message);
	}

	private void log(ConsoleCommandSender console, String message)
	{
		console.sendMessage(message);
	}
	private void validateDescription()
	{
		//DON'T CHANGE THIS!
		String pluginName = Util.name;
		// The plugin is looked up by Util.name, so that value has to match the name Bukkit
		// registered for this plugin.
		PluginDescriptionFile pdf = Bukkit.getPluginManager().getPlugin(pluginName).getDescription();
		//Validating author name
		if (!pdf.getAuthors().toString().contains("examplecoder"))
		{
			for(Player all : Bukkit.getOnlinePlayers())
			{
				// Util.perm("notify") yields "NoPluginsnotify"; operators are told whether or not
				// they hold it.
				if (all.hasPermission(Util.perm("notify")) || all.isOp())
				{
					log(all, "Error occurred whilst enabling the plugin!");
					log(all, "Invalid author for the plugin! '" + pdf.getAuthors() + "', valid name is: examplecoder!§4 Plugin disabled.");
				}
			}
			log(Bukkit.getConsoleSender(), "The plugin has invalid author in the plugin.yml! Disabling.");
			Bukkit.getPluginManager().disablePlugin(this);
			//Validating plugin name (only checked when the author is invalid)
			if (!pdf.getName().toString().contains(pluginName))
			{
				for(Player all : Bukkit.getOnlinePlayers())
				{
					if (all.hasPermission(Util.perm("notify")) || all.isOp())
					{
						log(all, "Error occurred whilst enabling the plugin!");
						log(all, "Invalid name for the plugin! '" + pdf.getName() + "', valid name is:" + pluginName + "!§4 Plugin disabled.");
					}
				}
				log(Bukkit.getConsoleSender(), "The plugin has invalid name in the plugin.yml! Disabling.");
				Bukkit.getPluginManager().disablePlugin(this);
			}
		}
	}
}
