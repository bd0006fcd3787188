package com.comphenix.protocol;

import standin.StandInServer;

/**
 * Stand-in for ProtocolLib's entry point: the stand-in server's packet layer.
 */
public final class ProtocolLibrary {

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return StandInServer.protocolManager;
    }
}
