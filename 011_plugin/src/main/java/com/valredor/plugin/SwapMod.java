/*
 * Registers an attack callback at client start that, when the attacker is the player held by
 * class_310.method_1551() and the target is a class_1657, spawns 15 particles of one class_2390
 * around the target. Their colour depends on whether the held item matches class_1802.field_49814.
 * Every path returns class_1269.field_5811.
 */
package com.valredor.plugin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2390;
import net.minecraft.class_310;
import net.minecraft.class_9848;

public class SwapMod implements ClientModInitializer {
    public static final String MOD_ID = "swap";

    @Override
    public void onInitializeClient() {
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Early exits return the same value as the end, so skipping a case only skips the
            // particles.
            if (!world.method_8608() || entity == null) {
                return class_1269.field_5811;
            }

            class_310 mc = class_310.method_1551();
            // This is a reference comparison, so only that exact player instance triggers the
            // effect.
            if (player != mc.field_1724) {
                return class_1269.field_5811;
            }

            if (!(entity instanceof class_1657)) {
                return class_1269.field_5811;
            }

            // Blue burst when hitting a player with a mace, red otherwise
            class_1799 weapon = player.method_5998(hand);
            boolean hitWithMace = weapon.method_31574(class_1802.field_49814);
            int particleColor = hitWithMace
                    ? class_9848.method_61323(0, 102, 255)
                    : class_9848.method_61323(255, 0, 0);

            // One particle object is built once and reused for all 15 spawns.
            class_2390 particle = new class_2390(particleColor, 1.0f);
            for (int i = 0; i < 15; i++) {
                // Each offset scales a random draw r around the entity's position: r = 0.9 with
                // method_17681() = 0.6 gives dx = (0.9 - 0.5) * 0.6 = 0.24.
                double dx = (world.field_9229.method_43058() - 0.5) * entity.method_17681();
                double dy = world.field_9229.method_43058() * entity.method_17682();
                double dz = (world.field_9229.method_43058() - 0.5) * entity.method_17681();
                double vx = (world.field_9229.method_43058() - 0.5) * 0.15;
                // Unlike vx and vz, vy omits the 0.5 shift.
                double vy = world.field_9229.method_43058() * 0.15;
                double vz = (world.field_9229.method_43058() - 0.5) * 0.15;
                world.method_8406(particle,
                        entity.method_23317() + dx, entity.method_23318() + dy, entity.method_23321() + dz,
                        vx, vy, vz);
            }

            return class_1269.field_5811;
        });
    }
}
