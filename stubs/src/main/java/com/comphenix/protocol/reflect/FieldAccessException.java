package com.comphenix.protocol.reflect;

/**
 * Stand-in for ProtocolLib's FieldAccessException: a packet field that can't be read.
 */
public class FieldAccessException extends RuntimeException {

    public FieldAccessException(String message) {
        super(message);
    }
}
