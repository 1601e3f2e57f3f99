// Stand-in for Minecraft's Block (class_2248): only what this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    private final class_2680 defaultState;

    /** defaults: each property of the block with its default value */
    public class_2248(Map<class_2769<?>, Comparable<?>> defaults) {
        this.defaultState = new class_2680(this, defaults);
    }

    public class_2248() {
        this(new LinkedHashMap<>());
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        // Bare id here; Minecraft prints Block{id}.
        return id != null ? id.toString() : "minecraft:air";
    }
}
