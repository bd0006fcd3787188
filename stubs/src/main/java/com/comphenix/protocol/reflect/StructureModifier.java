package com.comphenix.protocol.reflect;

import java.util.List;

/**
 * Stand-in for ProtocolLib's StructureModifier: reads a packet's fields of one type by index.
 */
public class StructureModifier<T> {

    private final List<T> values;

    public StructureModifier(List<T> values) {
        this.values = values;
    }

    public T read(int index) {
        if (index < 0 || index >= values.size()) {
            throw new FieldAccessException("No field at index " + index);
        }
        return values.get(index);
    }
}
