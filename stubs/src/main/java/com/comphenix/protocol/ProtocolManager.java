package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Player;

/**
 * Stand-in for ProtocolLib's ProtocolManager: hands the packets players send to the listeners.
 */
public class ProtocolManager {

    private final List<PacketListener> listeners = new ArrayList<>();

    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    /** Passes a packet from the player to the listeners of enabled plugins; true when cancelled. */
    public boolean receiveClientPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, player);
        for (PacketListener listener : listeners) {
            if (listener.getPlugin().isEnabled()) {
                listener.onPacketReceiving(event);
            }
        }
        return event.isCancelled();
    }
}
