package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's JavaPlugin: its description, commands, enabled state and config.yml in
 * the data folder plugins/NAME/, with the jar's config.yml as defaults.
 */
public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private URL defaultConfig;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean enabled;
    private FileConfiguration config;

    public void init(PluginDescriptionFile description, URL defaultConfig) {
        this.description = description;
        this.defaultConfig = defaultConfig;
        description.getCommands().forEach((name, settings) -> commands.put(name,
                new PluginCommand(String.valueOf(settings.getOrDefault("usage", "")), this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Calls onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return Bukkit.getLogger();
    }

    private File configFile() {
        return new File(new File(StandInServer.pluginsFolder, description.getName()), "config.yml");
    }

    /** Copies the jar's config.yml into the data folder when the file is absent. */
    public void saveDefaultConfig() {
        FileConfiguration.copy(defaultConfig, configFile());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml again; throws when it is not valid YAML. */
    public void reloadConfig() {
        config = FileConfiguration.load(configFile(), defaultConfig);
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }
}
