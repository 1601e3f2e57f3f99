/*
 * Computes the capture ring's current size as a sawtooth over time: it shrinks linearly from the
 * configured maximum to the minimum, then restarts, faster for higher-level, legendary or boss
 * Pokémon.
 */
package com.valredor.plugin.gocatch;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

/**
 * Shrink timing helper for the capture ring.
 */
public final class RingTiming {

    private RingTiming() {
    }

    public static double calculateRingSize(Pokemon pokemon, GoCatchConfig config, long nowMs) {
        double maxSize = config.getRingMaxSize();
        double minSize = config.getRingMinSize();
        // Equal or inverted bounds leave no range to shrink over.
        if (maxSize <= minSize) {
            return minSize;
        }

        double effectiveSpeed = calculateEffectiveSpeed(pokemon, config);
        if (effectiveSpeed <= 0.0) {
            return maxSize;
        }

        // Speed 1.0 gives a 2000 ms loop; speed 2.0 gives 1000 ms.
        double loopMs = 2000.0 / effectiveSpeed;
        if (loopMs <= 0.0) {
            return maxSize;
        }

        // With a 2000 ms loop and nowMs 2500, phase is 0.25.
        double loopPhase = (nowMs % loopMs) / loopMs;
        return maxSize - ((maxSize - minSize) * loopPhase);
    }

    private static double calculateEffectiveSpeed(Pokemon pokemon, GoCatchConfig config) {
        int pokemonLevel = pokemon.getLevel();
        double speed = Math.max(0.01, config.getBaseShrinkSpeed());

        double levelFactor = 1.0 + (pokemonLevel * config.getLevelSpeedScaling());
        if (PokemonDifficulty.isLegendaryOrMythical(pokemon)) {
            levelFactor *= config.getLegendarySpeedMultiplier();
        }
        if (PokemonDifficulty.isBoss(pokemon)) {
            levelFactor *= config.getBossSpeedMultiplier();
        }

        // Floors keep the result at least 0.001.
        return speed * Math.max(0.1, levelFactor);
    }
}
