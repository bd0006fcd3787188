/*
 * Declares two methods; ProtocolLib's PacketListener also declares onPacketSending and the
 * whitelist getters.
 */
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib's PacketListener.
 */
public interface PacketListener {

    void onPacketReceiving(PacketEvent event);

    Plugin getPlugin();
}
