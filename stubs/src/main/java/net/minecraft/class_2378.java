// Stand-in for Minecraft's Registry (class_2378): only what this project calls.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final Runnable bootstrap;
    private final Supplier<T> defaultValue;
    private boolean booted;

    /** bootstrap fills the registry on first lookup; defaultValue answers unknown ids (null: none) */
    public class_2378(Runnable bootstrap, Supplier<T> defaultValue) {
        this.bootstrap = bootstrap;
        this.defaultValue = defaultValue;
    }

    private void boot() {
        if (!booted) {
            booted = true;
            bootstrap.run();
        }
    }

    /** register */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        // Registering is allowed at any time here, unlike Minecraft, which throws once its
        // registries are frozen after startup.
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** get: the default entry (or null) for an unknown id */
    public T method_10223(class_2960 id) {
        boot();
        T value = id == null ? null : byId.get(id);
        return value != null ? value : defaultValue == null ? null : defaultValue.get();
    }

    /** getOrEmpty */
    public Optional<T> method_17966(class_2960 id) {
        boot();
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    /** getId */
    public class_2960 method_10221(T value) {
        boot();
        return ids.get(value);
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        boot();
        return byId.containsKey(id);
    }

    /** getIds */
    public Set<class_2960> method_10235() {
        // This hands back the live key set, unlike Minecraft, which returns an unmodifiable view.
        boot();
        return byId.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        boot();
        return byId.values().iterator();
    }
}
