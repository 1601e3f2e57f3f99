// Stand-in for Minecraft's ParticleManager (class_702): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public class class_702 {
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    /**
     * The list here is unbounded, while Minecraft keeps an evicting queue of 16384 particles per
     * texture sheet.
     */
    private final List<class_703> particles = new ArrayList<>();

    /** Creates the particle with its type's factory (null when no mod registered one for the type). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_703 method_3056(class_2394 effect, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        class_2396 type = effect.method_10295();
        // The factory is fetched from Fabric's registry on first use, with a sprite provider that
        // always returns the type's id.
        class_707<class_2394> factory = (class_707<class_2394>) factories.computeIfAbsent(type, t -> {
            class_2960 id = class_7923.field_41180.method_10221((class_2396<?>) t);
            String sprite = id == null ? "missingno" : id.toString();
            return ParticleFactoryRegistry.getInstance().factory((class_2396) t, (age, maxAge) -> sprite);
        });
        if (factory == null) return null;
        class_703 particle = factory.method_3090(effect, world, x, y, z, vx, vy, vz);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (class_703 p : List.copyOf(particles)) p.method_3070();
        particles.removeIf(p -> !p.isAlive());
    }

    public void clear() { particles.clear(); }
}
