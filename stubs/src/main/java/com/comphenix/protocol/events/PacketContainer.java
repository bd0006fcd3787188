package com.comphenix.protocol.events;

import java.util.Arrays;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

/**
 * Stand-in for ProtocolLib's PacketContainer: a packet's type and its fields.
 */
public class PacketContainer {

    private final PacketType type;
    private final Object[] fields;

    public PacketContainer(PacketType type, Object... fields) {
        this.type = type;
        this.fields = fields;
    }

    public PacketType getType() {
        return type;
    }

    /** The fields of the given type, in order. */
    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return new StructureModifier<>(Arrays.stream(fields).filter(fieldType::isInstance).map(fieldType::cast).toList());
    }
}
