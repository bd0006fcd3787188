package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: a command's usage text from plugin.yml.
 */
public class Command {

    protected final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }
}
