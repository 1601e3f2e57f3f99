/*
 * Declares three simple particle types and registers them in class_7923.field_41180 under the ids
 * low_sparkle, medium_sparkle and full_sparkle in the mod's namespace.
 */
package com.valredor.plugin.gocatch;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_7923;

public final class GoCatchParticles {

    /**
     * The instances exist from class load; register, called from GoCatchMod.onInitialize, attaches
     * their ids.
     */
    public static final class_2400 LOW_SPARKLE = FabricParticleTypes.simple();
    public static final class_2400 MEDIUM_SPARKLE = FabricParticleTypes.simple();
    public static final class_2400 FULL_SPARKLE = FabricParticleTypes.simple();

    private GoCatchParticles() {
    }

    public static void register() {
        class_2378.method_10230(class_7923.field_41180, GoCatchMod.identifier("low_sparkle"), LOW_SPARKLE);
        class_2378.method_10230(class_7923.field_41180, GoCatchMod.identifier("medium_sparkle"), MEDIUM_SPARKLE);
        class_2378.method_10230(class_7923.field_41180, GoCatchMod.identifier("full_sparkle"), FULL_SPARKLE);
    }
}
