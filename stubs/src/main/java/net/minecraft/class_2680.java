// Stand-in for Minecraft's BlockState (class_2680): only what this project calls.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** isOf */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /** isAir */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** contains(property) */
    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    /** getEntries: property to value */
    public Map<class_2769<?>, Comparable<?>> method_11656() {
        return values;
    }

    /** get(property); throws when the block has no such property */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        return method_28500(property).orElseThrow(() -> new IllegalArgumentException(
            "Cannot get property " + property + " as it does not exist in " + block));
    }

    /** getOrEmpty(property) */
    public <T extends Comparable<T>> Optional<T> method_28500(class_2769<T> property) {
        return Optional.ofNullable(property.method_11902().cast(values.get(property)));
    }

    /** with(property, value): a state with that value; throws for an unknown property or value */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.allows(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        // Every call makes a new state object, even for the current value, unlike Minecraft, whose
        // states are shared instances, so compare states with equals rather than ==.
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    /** e.g. minecraft:lava[level=0] */
    @Override
    public String toString() {
        if (values.isEmpty()) {
            return block.toString();
        }
        // Here the block prints as its bare id, where Minecraft prints
        // Block{minecraft:lava}[level=0].
        StringBuilder sb = new StringBuilder(block.toString()).append('[');
        values.forEach((p, v) -> sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(p.method_11899()).append('=').append(v));
        return sb.append(']').toString();
    }
}
