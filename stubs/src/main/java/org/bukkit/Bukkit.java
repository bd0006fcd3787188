package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's static entry point: hands out the parts of the one stand-in server.
 */
public final class Bukkit {

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return StandInServer.pluginManager;
    }

    public static Collection<Player> getOnlinePlayers() {
        return StandInServer.players.values();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return StandInServer.console;
    }

    public static Logger getLogger() {
        return StandInServer.logger;
    }
}
