package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib's PacketAdapter: a packet listener owned by a plugin.
 */
public abstract class PacketAdapter implements PacketListener {

    private final Plugin plugin;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }
}
