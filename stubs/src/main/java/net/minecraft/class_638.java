// Stand-in for Minecraft's ClientWorld (class_638): only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> registryKey) {
        super(registryKey, true);
    }

    /** Single-player: the integrated server's world whose entities and blocks this client world shows. */
    private class_1937 integrated;

    /**
     * Entity, block and raycast lookups fall back to the integrated server world set here, while
     * Minecraft's client world answers only from what the server sent it.
     */
    public void mirror(class_1937 serverWorld) { integrated = serverWorld; }

    /** The server's entities that are not this client's own (its player's server copy has the same uuid). */
    private List<class_1297> shown(List<class_1297> own, List<class_1297> server) {
        // A server entity is dropped when this world already holds one with its uuid, so the
        // player is not listed twice.
        for (class_1297 e : server) if (super.method_14190(e.method_5667()) == null) own.add(e);
        return own;
    }

    @Override
    public List<class_1297> method_18112() {
        return integrated == null ? super.method_18112() : shown(super.method_18112(), integrated.method_18112());
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> own = super.method_8333(except, box, predicate);
        return integrated == null ? own : shown(own, integrated.method_8333(except, box, predicate));
    }

    @Override
    public class_1297 method_14190(java.util.UUID uuid) {
        class_1297 own = super.method_14190(uuid);
        return own != null || integrated == null ? own : integrated.method_14190(uuid);
    }

    @Override
    public class_1297 method_8469(int id) {
        class_1297 own = super.method_8469(id);
        return own != null || integrated == null ? own : integrated.method_8469(id);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) { return integrated == null ? super.method_8320(pos) : integrated.method_8320(pos); }

    @Override
    public class_3965 method_17742(class_3959 context) {
        return integrated == null ? super.method_17742(context) : integrated.method_17742(context);
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        System.out.printf(Locale.ROOT, "[particle] %s %.2f %.2f %.2f velocity %.3f %.3f %.3f%n", effect, x, y, z, vx, vy, vz);
        class_310.method_1551().field_1713.method_3056(effect, this, x, y, z, vx, vy, vz);
    }

    /** playSound at a position, heard by this client */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        // This only prints the sound, while Minecraft's client world plays it, delayed by distance
        // when useDistance is set.
        System.out.printf(Locale.ROOT, "[sound] %s %.2f %.2f %.2f %s volume %.2f pitch %.2f%n", sound, x, y, z,
            category.method_14840(), volume, pitch);
    }
}
