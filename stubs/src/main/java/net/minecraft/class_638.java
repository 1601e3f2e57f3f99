// Stand-in for Minecraft's ClientWorld (class_638): only what this project calls.
package net.minecraft;

import java.util.Locale;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> registryKey) {
        super(registryKey, true);
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        System.out.printf(Locale.ROOT, "[particle] %s %.2f %.2f %.2f velocity %.3f %.3f %.3f%n", effect, x, y, z, vx, vy, vz);
        class_310.method_1551().field_1713.method_3056(effect, this, x, y, z, vx, vy, vz);
    }

    /** playSound at a position, heard by this client */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        System.out.printf(Locale.ROOT, "[sound] %s %.2f %.2f %.2f %s volume %.2f pitch %.2f%n", sound, x, y, z,
            category.method_14840(), volume, pitch);
    }
}
