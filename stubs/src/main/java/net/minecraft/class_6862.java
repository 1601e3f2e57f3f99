// Stand-in for Minecraft's TagKey (class_6862): only what this project calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<class_6862<?>, Set<Object>> CONTENTS = new ConcurrentHashMap<>();

    /** of(registry key, id) */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** puts a value into this tag (stands in for tag data files) */
    public class_6862<T> add(T value) {
        CONTENTS.computeIfAbsent(this, k -> new HashSet<>()).add(value);
        return this;
    }

    public boolean contains(Object value) {
        Set<Object> members = CONTENTS.get(this);
        return members != null && members.contains(value);
    }
}
