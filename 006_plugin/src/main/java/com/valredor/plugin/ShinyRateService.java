/*
 * Adjusts Cobblemon's shiny chance per player. registerModifier attaches one stored function to a
 * ShinyChanceCalculationEvent, and that function later receives the base chance, the possible
 * player and the Pokemon. The base comes back unchanged unless a UUID resolves and any naturalOnly
 * check passes. Otherwise the player's stored value from ModifiersStore either divides the base or
 * replaces it.
 */
package com.valredor.plugin;

import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.UUID;

import kotlin.jvm.functions.Function3;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Applies the Cobblemon shiny modifier function.
 */
public class ShinyRateService {

    private static final double DEFAULT_RATE = 8192.0;

    /**
     * Volatile so that a reload by applyConfig on another thread is seen by the next modifier
     * call; defaults apply until applyConfig runs.
     */
    private volatile HelmodTwoConfig.ShinySettings settings = new HelmodTwoConfig.ShinySettings();
    private final Function3<Float, Object, Pokemon, Float> modificationFunction = this::applyShinyModifier;

    public void applyConfig(HelmodTwoConfig config) {
        if (config != null && config.shiny != null) {
            this.settings = config.shiny;
        } else {
            this.settings = new HelmodTwoConfig.ShinySettings();
        }
    }

    public void registerModifier(ShinyChanceCalculationEvent event) {
        if (event == null) {
            return;
        }
        event.addModificationFunction(modificationFunction);
    }

    private Float applyShinyModifier(Float baseChance, Object potentialPlayer, Pokemon pokemon) {
        float base = baseChance == null ? (float) DEFAULT_RATE : baseChance;
        // Read once, so a single call never mixes fields from an old and a new config.
        HelmodTwoConfig.ShinySettings cfg = this.settings;
        if (cfg == null) {
            return base;
        }

        if (cfg.naturalOnly) {
            // isNaturalSpawn reports false for a null spawn cause or any thrown error, so such
            // Pokemon keep the base chance.
            if (potentialPlayer == null || !isNaturalSpawn(pokemon.getEntity())) {
                return base;
            }
        }

        UUID uuid = resolvePlayerUuid(potentialPlayer);
        if (uuid == null) {
            return base;
        }

        MinecraftServer server = resolveServer(potentialPlayer);
        // The server is null when the player is neither class_3222 nor class_1297, and it is
        // passed to ServerThreadExecutor.call as is.
        return ServerThreadExecutor.call(server, () -> computeAdjustedChance(uuid, base, cfg));
    }

    private float computeAdjustedChance(UUID uuid, float base, HelmodTwoConfig.ShinySettings cfg) {
        double stored = ModifiersStore.getInstance().getShinyMultiplier(uuid);
        // A missing mode falls back to MULTIPLY.
        HelmodTwoConfig.ShinyMode mode = cfg.mode == null ? HelmodTwoConfig.ShinyMode.MULTIPLY : cfg.mode;
        double adjusted = switch (mode) {
            case OVERRIDE -> computeOverrideChance(stored, base, cfg);
            case MULTIPLY -> computeMultiplicativeChance(stored, base, cfg);
        };
        float result = (float) adjusted;
        HelmodTwoMod.LOGGER.trace("Applied shiny {} for {} -> {} (stored={})", mode, uuid, result, stored);
        return result;
    }

    private UUID resolvePlayerUuid(Object potentialPlayer) {
        if (potentialPlayer instanceof class_3222 serverPlayer) {
            return serverPlayer.method_5667();
        }
        if (potentialPlayer == null) {
            return null;
        }
        try {
            // Other objects are probed for a public no-argument getUuid method; a missing method,
            // a failed call or a non-UUID result yields null, which keeps the base chance.
            Method getUuid = potentialPlayer.getClass().getMethod("getUuid");
            Object value = getUuid.invoke(potentialPlayer);
            if (!(value instanceof UUID uuid)) {
                return null;
            }
            return uuid;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private MinecraftServer resolveServer(Object potentialPlayer) {
        if (potentialPlayer instanceof class_3222 serverPlayer) {
            return serverPlayer.method_5682();
        }
        if (potentialPlayer instanceof class_1297 entity) {
            return entity.method_5682();
        }
        return null;
    }

    private double computeMultiplicativeChance(double stored, double base, HelmodTwoConfig.ShinySettings cfg) {
        double multiplier = sanitizeMultiplier(stored, cfg);
        // A multiplier within 1e-6 of one skips the division, so the base goes straight through
        // clampChance.
        if (Math.abs(multiplier - 1.0) < 1.0e-6) {
            return clampChance(base, base);
        }
        // Example: base 8192 with a stored multiplier of 4 inside the bounds gives 2048.
        double updated = base / multiplier;
        return clampChance(updated, base);
    }

    private double computeOverrideChance(double stored, double base, HelmodTwoConfig.ShinySettings cfg) {
        double override = sanitizeOverride(stored, cfg, base);
        return clampChance(override, base);
    }

    private double sanitizeMultiplier(double raw, HelmodTwoConfig.ShinySettings cfg) {
        // Zero, NaN and infinite stored values count as a neutral 1 before bounding. The floor of
        // 0.001 keeps the division finite, and max is raised to min if configured lower.
        if (Double.isNaN(raw) || Double.isInfinite(raw) || raw == 0.0D) {
            raw = 1.0D;
        }
        double min = Math.max(0.001D, cfg.minMultiplier);
        double max = Math.max(min, cfg.maxMultiplier);
        return Math.min(Math.max(raw, min), max);
    }

    private double sanitizeOverride(double raw, HelmodTwoConfig.ShinySettings cfg, double base) {
        if (Double.isNaN(raw) || Double.isInfinite(raw) || raw <= 0.0D) {
            // Example: a stored 50 with minOverride 100 and maxOverride 4096 yields 100.
            raw = base > 0.0D ? base : DEFAULT_RATE;
        }
        double min = Math.max(1.0D, cfg.minOverride);
        double max = Math.max(min, cfg.maxOverride);
        return Math.min(Math.max(raw, min), max);
    }

    private double clampChance(double candidate, double fallback) {
        // Invalid or non-positive candidates fall back to a positive fallback or DEFAULT_RATE;
        // anything else is raised to at least 1, so 0.4 becomes 1.
        if (Double.isNaN(candidate) || Double.isInfinite(candidate) || candidate <= 0.0D) {
            return fallback > 0.0D ? fallback : DEFAULT_RATE;
        }
        return Math.max(1.0D, candidate);
    }

    private boolean isNaturalSpawn(PokemonEntity entity) {
        try {
            SpawnCause cause = entity.getSpawnCause();
            if (cause == null) {
                return false;
            }
            class_1297 spawnEntity = cause.getEntity();
            // True only when the spawn cause's entity is a class_3222.
            return spawnEntity instanceof class_3222;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
