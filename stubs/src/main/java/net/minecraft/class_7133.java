// Stand-in for Minecraft's SculkShriekerBlockEntity (class_7133): only what this project calls.
package net.minecraft;

/** A sculk shrieker at a position; trySpawnWarden is the target of 002_plugin's mixin. */
public class class_7133 {
    private final class_2338 pos;

    public class_7133(class_2338 pos, class_2680 state) { this.pos = pos; }

    /** trySpawnWarden: a Warden comes out of the ground on top of the shrieker */
    public boolean method_43148(class_3218 world) {
        // Spawns unconditionally; Minecraft first checks difficulty and warning level.
        class_1309 warden = new class_1309(world, "Warden", 0.9f, 2.9f);
        warden.maxHealth = 500f;
        warden.method_6033(500f);
        warden.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
        return world.method_8649(warden);
    }
}
