// Stand-in for Minecraft's Camera (class_4184): only what this project calls.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();

    /** Puts the camera at the entity's eyes, looking where it looks. */
    public void update(class_1297 focused) {
        // No tick-delta smoothing or third-person offset here, unlike Minecraft's camera.
        pos = focused.method_33571();
        yaw = focused.method_36454();
        pitch = focused.method_36455();
        rotation.rotationYXZ((float) Math.toRadians(180.0F - yaw), (float) Math.toRadians(-pitch), 0.0F);
    }

    public class_243 method_19326() { return pos; }
    public Quaternionf method_23767() { return rotation; }
}
