/*
 * Registers client particle factories for the three sparkle tiers. Each factory gets the sprite
 * provider and four numbers, and every number rises from the low tier to the medium and then to
 * the full tier.
 */
package com.valredor.plugin.gocatch.client;

import com.valredor.plugin.gocatch.GoCatchParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public final class GoCatchClientParticles {

    private GoCatchClientParticles() {
    }

    public static void registerFactories() {
        ParticleFactoryRegistry particleFactoryRegistry = ParticleFactoryRegistry.getInstance();

        particleFactoryRegistry.register(
            GoCatchParticles.LOW_SPARKLE,
            spriteProvider -> new SparkleParticle.Factory(spriteProvider, 0.12F, 10, 0.82F, 0.88F)
        );

        particleFactoryRegistry.register(
            GoCatchParticles.MEDIUM_SPARKLE,
            spriteProvider -> new SparkleParticle.Factory(spriteProvider, 0.18F, 12, 0.86F, 0.94F)
        );

        particleFactoryRegistry.register(
            GoCatchParticles.FULL_SPARKLE,
            spriteProvider -> new SparkleParticle.Factory(spriteProvider, 0.26F, 13, 0.90F, 1.00F)
        );
    }
}
