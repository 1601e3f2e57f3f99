/*
 * Builds and animates a client-side sparkle particle whose size, lifetime, drag and peak opacity
 * come from a Factory. The Factory stores these tuning values once and passes them to each
 * particle it creates, and each particle then randomizes its own scale and lifetime. On every tick
 * the particle refreshes its sprite from the shared provider and recomputes its opacity from its
 * age.
 */
package com.valredor.plugin.gocatch.client;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

final class SparkleParticle extends class_4003 {
    private final class_4002 spriteProvider;
    private final float startingAlpha;

    private SparkleParticle(
        class_638 world,
        double x,
        double y,
        double z,
        double velocityX,
        double velocityY,
        double velocityZ,
        class_4002 spriteProvider,
        float baseScale,
        int baseLifetime,
        float velocityMultiplier,
        float startingAlpha
    ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.spriteProvider = spriteProvider;
        this.startingAlpha = startingAlpha;
        this.field_28786 = velocityMultiplier;
        this.field_3844 = 0.0F;
        this.field_3862 = false;
        // Scale is baseScale times 0.85 + r * 0.35, so r from 0 to 1 gives 0.85 to 1.2 times
        // baseScale.
        this.field_17867 = baseScale * (0.85F + this.field_3840.method_43057() * 0.35F);
        this.field_3847 = baseLifetime + this.field_3840.method_43048(3);
        this.method_3080(0.02F, 0.02F);
        this.method_3084(1.0F, 1.0F, 1.0F);
        // Opacity starts at zero so the particle is invisible at first; method_3070 raises it as
        // the particle ages.
        this.method_3083(0.0F);
        this.method_18142(spriteProvider);
    }

    @Override
    public void method_3070() {
        super.method_3070();
        if (!this.field_3843) {
            this.method_18142(this.spriteProvider);
            // Opacity follows the lower of a fast fade-in over the first 18% of life and a linear
            // fade-out. For example, progress 0.09 gives min(0.5, 0.91), which is half of
            // startingAlpha, and progress 0.5 gives min(1, 0.5), which is also half.
            float progress = (float) this.field_3866 / this.field_3847;
            float fadeIn = Math.min(1.0F, progress / 0.18F);
            float fadeOut = 1.0F - progress;
            this.method_3083(this.startingAlpha * Math.min(fadeIn, fadeOut));
        }
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    protected int method_3068(float tint) {
        return 15728880;
    }

    /**
     * Each Factory holds fixed tuning values and hands the same ones to every particle it spawns.
     */
    static final class Factory implements class_707<class_2400> {
        private final class_4002 spriteProvider;
        private final float baseScale;
        private final int baseLifetime;
        private final float velocityMultiplier;
        private final float startingAlpha;

        Factory(class_4002 spriteProvider, float baseScale, int baseLifetime, float velocityMultiplier, float startingAlpha) {
            this.spriteProvider = spriteProvider;
            this.baseScale = baseScale;
            this.baseLifetime = baseLifetime;
            this.velocityMultiplier = velocityMultiplier;
            this.startingAlpha = startingAlpha;
        }

        @Override
        public class_703 method_3090(
            class_2400 parameters,
            class_638 world,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityY,
            double velocityZ
        ) {
            return new SparkleParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.spriteProvider, this.baseScale, this.baseLifetime, this.velocityMultiplier, this.startingAlpha);
        }
    }
}
