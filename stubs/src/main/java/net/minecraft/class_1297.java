// Stand-in for Minecraft's Entity (class_1297): only what this project calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/** A thing in a world: id, uuid, position, rotation, size, velocity, name, flags and command tags. */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    protected final String typeName;
    protected float width;
    protected float height;
    /** random */
    protected final class_5819 field_5974 = class_5819.method_43047();
    /** age in ticks */
    public int field_6012;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private class_2561 customName;
    private boolean customNameVisible, invulnerable, noGravity, invisible, silent, removed;
    private final Set<String> commandTags = new HashSet<>();

    public class_1297(class_1937 world, String typeName, float width, float height) {
        this.world = world;
        this.typeName = typeName;
        this.width = width;
        this.height = height;
    }

    public class_1297(class_1937 world) { this(world, "Entity", 0.6f, 1.8f); }

    public UUID method_5667() { return uuid; }

    public int method_5628() { return id; }

    /** getName: the custom name, else the type's name */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(typeName); }

    public void method_5665(class_2561 name) { customName = name; }

    public class_2561 method_5797() { return customName; }

    public void method_5880(boolean visible) { customNameVisible = visible; }

    public boolean method_5807() { return customNameVisible; }

    public void method_5684(boolean value) { invulnerable = value; }

    public boolean method_5655() { return invulnerable; }

    public void method_5875(boolean value) { noGravity = value; }

    public boolean method_5740() { return noGravity; }

    public void method_5648(boolean value) { invisible = value; }

    public boolean method_5767() { return invisible; }

    public void method_5803(boolean value) { silent = value; }

    public boolean method_5701() { return silent; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public void method_36457(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

    /** getHeadYaw; living entities keep their own */
    public float method_5791() { return yaw; }

    /** setHeadYaw */
    public void method_5847(float headYaw) { }

    /** setBodyYaw */
    public void method_5636(float bodyYaw) { }

    public float method_17681() { return width; }

    public float method_17682() { return height; }

    public class_238 method_5829() {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }

    /** getStandingEyeHeight */
    public float method_5751() { return height * 0.85f; }

    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }

    /** getRotationVec: unit vector of where the entity looks */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored and the current pitch and yaw are used, whereas Minecraft
        // interpolates from the previous tick's angles by tickDelta.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world instanceof class_3218 sw ? sw.method_8503() : null; }

    public class_5819 method_59922() { return field_5974; }

    public Set<String> method_5752() { return commandTags; }

    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }

    public boolean method_5805() { return !removed; }

    public boolean method_31481() { return removed; }

    /** discard: removed from its world at once */
    public void method_31472() {
        removed = true;
        if (world != null) world.removeEntity(this);
    }

    /** getPermissionLevel */
    protected int method_5691() { return 0; }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), this, method_5477().getString(), method_5691(), false);
    }

    /** sendMessage: plain entities ignore messages */
    public void method_43496(class_2561 message) { }

    /** damage: plain entities (items, markers) break unless invulnerable */
    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerable || removed || world == null || world.method_8608()) return false;
        // Any hit of any amount discards a plain entity here, while Minecraft's base Entity does
        // not remove itself when damaged and leaves that to subclasses such as item entities.
        method_31472();
        return true;
    }

    /** tick: age and drift with the velocity, which slows down */
    public void method_5773() {
        field_6012++;
        // Minecraft's base Entity tick does not move the entity by its velocity, but here every
        // entity drifts and its velocity shrinks by 0.98 each tick until its squared length falls
        // below 1.0E-5 and it is zeroed.
        if (velocity.method_1027() > 0) {
            method_5814(x + velocity.field_1352, y + velocity.field_1351, z + velocity.field_1350);
            velocity = velocity.method_1021(0.98);
            if (velocity.method_1027() < 1.0E-5) velocity = class_243.field_1353;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s '%s' #%d %s at %.2f %.2f %.2f", typeName, method_5477().getString(), id,
            uuid.toString().substring(0, 8), x, y, z) + (invisible ? " invisible" : "") + (noGravity ? " no-gravity" : "")
            + (commandTags.isEmpty() ? "" : " tags=" + commandTags);
    }
}
