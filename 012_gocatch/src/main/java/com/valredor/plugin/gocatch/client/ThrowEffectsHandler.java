/*
 * Plays a throw quality's effects on the client for a Pokemon given by entity id: a sound whose
 * pitch depends on the quality, a ring of sparkle particles, and a floating text handed to
 * ThrowFeedbackTracker. A null or NONE quality, no loaded world or an unknown entity id produces
 * nothing. registerSounds adds the sound to the registry at most once per run.
 */
package com.valredor.plugin.gocatch.client;

import com.valredor.plugin.gocatch.GoCatchMod;
import com.valredor.plugin.gocatch.GoCatchParticles;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import net.minecraft.class_1297;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/**
 * Client answer to the server's throw quality message: a sound and sparkles at the Pokemon,
 * and a floating feedback text.
 */
public final class ThrowEffectsHandler {
    private static final class_2960 THROW_QUALITY_SOUND_ID = GoCatchMod.identifier("throw_quality");
    private static final class_3414 THROW_QUALITY_SOUND = class_3414.method_47908(THROW_QUALITY_SOUND_ID);
    /**
     * Set after the first registration, so repeat calls do not register the same id again.
     */
    private static boolean soundsRegistered = false;

    private ThrowEffectsHandler() {
    }

    public static void registerSounds() {
        if (soundsRegistered) {
            return;
        }
        class_2378.method_10230(class_7923.field_41172, THROW_QUALITY_SOUND_ID, THROW_QUALITY_SOUND);
        soundsRegistered = true;
    }

    public static void playThrowEffects(int pokemonEntityId, ThrowQuality quality) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || quality == null || quality == ThrowQuality.NONE) {
            return;
        }

        class_638 world = client.field_1687;
        class_1297 entity = world.method_8469(pokemonEntityId);
        if (entity == null) {
            return;
        }

        double x = entity.method_23317();
        // The sound and text are centred at the entity's y plus half of method_17682's value.
        double y = entity.method_23318() + entity.method_17682() * 0.5;
        double z = entity.method_23321();

        world.method_8486(x, y, z, THROW_QUALITY_SOUND, class_3419.field_15248, 1.0F, getPitch(quality), false);
        spawnSparkles(world, entity, quality);

        GoCatchConfig config = GoCatchConfig.getInstance();
        // The text starts at the same point as the sound, in the colour the quality takes from the
        // current config.
        ThrowFeedbackTracker.getInstance().addFeedback(pokemonEntityId, x, y, z, quality.getDisplayName(), quality.getColor(config));
    }

    private static void spawnSparkles(class_638 world, class_1297 entity, ThrowQuality quality) {
        // EXCELLENT and any other remaining quality fall to the default branch and get the fullest
        // effect. NONE never gets here because playThrowEffects returns first.
        class_2400 particle = switch (quality) {
            case NICE -> GoCatchParticles.LOW_SPARKLE;
            case GREAT -> GoCatchParticles.MEDIUM_SPARKLE;
            default -> GoCatchParticles.FULL_SPARKLE;
        };
        int count = switch (quality) {
            case NICE -> 8;
            case GREAT -> 12;
            default -> 16;
        };

        // Radius is 0.6 of method_17681's value but at least 0.3, so 1.0 gives 0.6 and 0.25 gives
        // 0.3.
        double radius = Math.max(0.3, entity.method_17681() * 0.6);
        double height = entity.method_17682();
        for (int i = 0; i < count; i++) {
            // Evenly spaced angles: 8 particles sit 45 degrees apart and 16 sit 22.5 degrees
            // apart.
            double angle = 2 * Math.PI * i / count;
            double px = entity.method_23317() + Math.cos(angle) * radius;
            // Height is the entity's y plus height times (0.2 plus 0.8 times method_43058's
            // value).
            double py = entity.method_23318() + height * (0.2 + world.field_9229.method_43058() * 0.8);
            double pz = entity.method_23321() + Math.sin(angle) * radius;
            // Horizontal velocity follows the particle's own angle at 0.03, with an upward part of
            // 0.02 plus 0.03 times method_43058's value.
            world.method_8406(
                particle,
                px, py, pz,
                Math.cos(angle) * 0.03,
                0.02 + world.field_9229.method_43058() * 0.03,
                Math.sin(angle) * 0.03
            );
        }
    }

    private static float getPitch(ThrowQuality quality) {
        // Pitch rises with quality: 1.0, 1.2 and 1.4, then 1.6 for any other value.
        return switch (quality) {
            case NICE -> 1.0F;
            case GREAT -> 1.2F;
            case EXCELLENT -> 1.4F;
            default -> 1.6F;
        };
    }
}
