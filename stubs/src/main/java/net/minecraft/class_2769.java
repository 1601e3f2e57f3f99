// Stand-in for Minecraft's block state Property (class_2769): only what this project calls.
package net.minecraft;

import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** getName */
    public String method_11899() {
        return name;
    }

    /** getType */
    public Class<T> method_11902() {
        return type;
    }

    /** parse: empty for a value this property does not allow */
    public abstract Optional<T> method_11900(String text);

    public abstract boolean allows(T value);

    @Override
    public String toString() {
        // Minecraft also prints the class and values.
        return name;
    }
}
