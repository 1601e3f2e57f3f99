// Stand-in for Minecraft's World (class_1937): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/** A dimension: its entities, the block states set in it (everything else is air) and its time in ticks. */
public class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** random */
    public final class_5819 field_9229 = class_5819.method_43047();
    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<List<Integer>, class_2680> blocks = new HashMap<>();
    protected long time;

    public class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    public boolean method_8608() { return field_9236; }

    public class_5321<class_1937> method_27983() { return registryKey; }

    /** getTime */
    public long method_8510() { return time; }

    private static List<Integer> at(class_2338 pos) { return List.of(pos.method_10263(), pos.method_10264(), pos.method_10260()); }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(at(pos));
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(at(pos));
        else blocks.put(at(pos), state);
        return true;
    }

    /** spawnEntity: false if it was removed or is already here */
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || method_14190(entity.method_5667()) != null) return false;
        entity.world = this;
        entities.add(entity);
        return true;
    }

    void removeEntity(class_1297 entity) { entities.remove(entity); }

    /** getEntity by uuid */
    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    /** getEntities: a snapshot of all entities */
    public List<class_1297> method_18112() { return new ArrayList<>(entities); }

    /** getOtherEntities touching the box */
    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    /** getEntitiesByClass */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : method_8335(null, box)) if (type.isInstance(e) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** raycast: walks the segment; the first solid (non-air, non-lava) block is hit, else a miss at the end */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.method_17750(), end = context.method_17747();
        // Samples points 0.05 apart, so a block corner thinner than that can be missed; Minecraft
        // steps through every block crossed.
        int steps = (int) Math.ceil(start.method_1022(end) / 0.05);
        for (int i = 0; i <= steps && !blocks.isEmpty(); i++) {
            class_243 p = steps == 0 ? start : start.method_1019(end.method_1020(start).method_1021((double) i / steps));
            class_2338 pos = new class_2338((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351), (int) Math.floor(p.field_1350));
            class_2680 state = method_8320(pos);
            // Only air and lava are passed through, whatever the context asks; Minecraft uses the
            // context's shape and fluid handling.
            if (!state.method_26215() && !state.method_27852(class_2246.field_10164)) return new class_3965(p, pos, false);
        }
        class_2338 endPos = new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350));
        return new class_3965(end, endPos, true);
    }

    /** addParticle: shown (printed) on a client world only, as the server does not draw */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        if (field_9236) System.out.printf(Locale.ROOT, "[particle] %s %.2f %.2f %.2f%n", effect, x, y, z);
    }

    /** One tick: time advances and every entity still here ticks. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) if (!e.method_31481()) e.method_5773();
    }
}
