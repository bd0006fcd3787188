package com.comphenix.protocol;

/**
 * Stand-in for ProtocolLib's PacketType: the one packet type the plugins use.
 */
public class PacketType {

    public static class Play {

        public static class Client {

            public static final PacketType TAB_COMPLETE = new PacketType();
        }
    }
}
