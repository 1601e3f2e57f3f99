// Stand-in for Fabric Loader's FabricLoader: only what this project calls (filled in by the launcher).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypointClasses = new LinkedHashMap<>();
    private final Map<String, Object> created = new LinkedHashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code config/} under the working directory, created if missing. */
    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    /** The entrypoint objects of this key, in mod order; each class is created once, when first asked for. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String className : entrypointClasses.getOrDefault(key, List.of())) {
            Object o = created.computeIfAbsent(className, FabricLoader::create);
            // Fabric Loader reports a wrong entrypoint type, or a class it cannot create, as an
            // EntrypointException rather than an IllegalStateException.
            if (!type.isInstance(o)) throw new IllegalStateException(className + " (" + key + ") is not a " + type.getName());
            result.add(type.cast(o));
        }
        return result;
    }

    private static Object create(String className) {
        try {
            // This stub handles only a plain class name built through its no-argument constructor,
            // whereas Fabric Loader's default language adapter also accepts Class::field and
            // Class::method entrypoint references.
            return Class.forName(className, true, FabricLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }

    // ---- filled in by the launcher ----

    public void addMod(String id, String name, String version) {
        // Fabric Loader has no public addMod or addEntrypoint methods; it builds its mod list and
        // entrypoints from each mod's fabric.mod.json.
        ModMetadata metadata = new ModMetadata() {
            public String getId() { return id; }
            public String getName() { return name; }
            public Version getVersion() { return () -> version; }
        };
        mods.put(id, () -> metadata);
    }

    public synchronized void addEntrypoint(String key, String className) {
        entrypointClasses.computeIfAbsent(key, k -> new ArrayList<>()).add(className);
    }
}
