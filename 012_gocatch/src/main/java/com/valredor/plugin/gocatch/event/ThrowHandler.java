package com.valredor.plugin.gocatch.event;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.PokemonDifficulty;
import com.valredor.plugin.gocatch.ThrowQuality;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * Per-player, per-Pokemon store of the last client-reported throw, keyed by player UUID and then
 * Pokemon entity UUID. Both maps must be updated together, because freshness is read from
 * throwTimestamps while the data itself lives in clientRecordedThrows.
 */
public class ThrowHandler {

    public static ThrowHandler getInstance() {
        if (instance == null) {
            instance = new ThrowHandler();
        }
        return instance;
    }

    /**
     * Maximum age of a client-reported throw quality that is still accepted.
     */
    private static final long CLIENT_THROW_QUALITY_MAX_AGE_MS = 2500L;

    /**
     * Simple data class to hold throw quality and curve ball status
     */
    public record ThrowData(ThrowQuality quality, boolean isCurveBall) {
        /**
         * Curve status can only turn on: withCurve(false) on a curved throw still yields
         * isCurveBall true.
         */
        ThrowData withCurve(boolean curve) {
            return new ThrowData(this.quality, curve || this.isCurveBall);
        }
    }

    private static ThrowHandler instance;

    // Tracks when a throw was recorded to allow for cleanup
    private final Map<UUID, Map<UUID, Long>> throwTimestamps = new HashMap<>();

    // Tracks latest client-reported throw data by player and Pokemon UUID
    private final Map<UUID, Map<UUID, ThrowData>> clientRecordedThrows = new HashMap<>();

    private ThrowHandler() {
    }

    /**
     * Cleans up stale throw data (older than 30 seconds)
     */
    public void tick() {
        // Timestamps are pruned first on purpose. A client throw whose timestamp was just removed
        // falls back to 0L below, so its age exceeds 30000 and it is dropped in the same pass.
        long currentTime = System.currentTimeMillis();

        // Clean up old throws (older than 30 seconds)
        throwTimestamps.forEach((playerUuid, pokemonMap) ->
            pokemonMap.entrySet().removeIf(entry ->
                currentTime - entry.getValue() > 30000));

        // Also clean up corresponding client-recorded throws
        clientRecordedThrows.forEach((playerUuid, pokemonMap) ->
            pokemonMap.entrySet().removeIf(entry ->
                currentTime - throwTimestamps.getOrDefault(playerUuid, new HashMap<>())
                    .getOrDefault(entry.getKey(), 0L) > 30000));
    }

    /**
     * Records latest throw quality from client reports.
     */
    public void recordClientThrowQuality(UUID playerUuid, UUID pokemonUuid, ThrowQuality quality, boolean isCurveBall) {
        // A new report at the same Pokemon replaces the previous one, curve flag included, and
        // restarts its age.
        clientRecordedThrows
            .computeIfAbsent(playerUuid, k -> new HashMap<>())
            .put(pokemonUuid, new ThrowData(quality, isCurveBall));
        throwTimestamps
            .computeIfAbsent(playerUuid, k -> new HashMap<>())
            .put(pokemonUuid, System.currentTimeMillis());
    }

    /**
     * Gets the client-reported quality of a throw at a wild Pokemon.
     * Returns NONE if there is no fresh throw data from the client.
     *
     * @param player The player
     * @param pokemonEntity The Pokemon entity
     * @param pokeBallEntity The Poke Ball entity
     * @return The quality level of the throw
     */
    public ThrowQuality getPlayerThrowQuality(class_3222 player, PokemonEntity pokemonEntity, class_1297 pokeBallEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        // Non-wild Pokemon always get NONE, and their stored data is left untouched.
        if (!PokemonDifficulty.isWild(pokemon)) {
            return ThrowQuality.NONE;
        }
        
        UUID playerUuid = player.method_5667();
        UUID pokemonUuid = pokemonEntity.method_5667();

        // The freshness check also deletes a stale entry, so data older than
        // CLIENT_THROW_QUALITY_MAX_AGE_MS is not returned even though tick() keeps entries for up
        // to 30 seconds.
        if (hasFreshClientThrowQuality(playerUuid, pokemonUuid)) {
            return getClientThrowQuality(playerUuid, pokemonUuid);
        }
        
        // No client-reported data means NONE quality
        return ThrowQuality.NONE;
    }

    /**
     * Gets the throw data (quality and curve ball status) for a throw.
     * Returns default NONE quality if no fresh client data exists.
     *
     * @param player The player
     * @param pokemonEntity The Pokemon entity
     * @param pokeBallEntity The Poke Ball entity
     * @return The throw data containing quality and curve ball status
     */
    public ThrowData getPlayerThrowData(class_3222 player, PokemonEntity pokemonEntity, class_1297 pokeBallEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (!PokemonDifficulty.isWild(pokemon)) {
            return new ThrowData(ThrowQuality.NONE, false);
        }
        
        UUID playerUuid = player.method_5667();
        UUID pokemonUuid = pokemonEntity.method_5667();

        // Only use fresh client-recorded data.
        if (hasFreshClientThrowQuality(playerUuid, pokemonUuid)) {
            ThrowData data = getClientThrowData(playerUuid, pokemonUuid);
            // Falls back to NONE without curve, the same value returned in the non-wild and stale
            // cases.
            return data != null ? data : new ThrowData(ThrowQuality.NONE, false);
        }
        
        return new ThrowData(ThrowQuality.NONE, false);
    }

    private ThrowData getClientThrowData(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowData> playerThrows = clientRecordedThrows.get(playerUuid);
        if (playerThrows == null) {
            return null;
        }
        return playerThrows.get(pokemonUuid);
    }

    private ThrowQuality getClientThrowQuality(UUID playerUuid, UUID pokemonUuid) {
        ThrowData data = getClientThrowData(playerUuid, pokemonUuid);
        if (data == null) {
            return ThrowQuality.NONE;
        }
        return data.quality();
    }

    /**
     * Checks freshness against CLIENT_THROW_QUALITY_MAX_AGE_MS and, as a side effect, removes a
     * stale entry from both maps.
     */
    private boolean hasFreshClientThrowQuality(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowData> playerThrows = clientRecordedThrows.get(playerUuid);
        if (playerThrows == null) {
            return false;
        }

        if (!playerThrows.containsKey(pokemonUuid)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0L, which makes the entry as old as possible.
        long recordedAt = throwTimestamps
                .getOrDefault(playerUuid, new HashMap<>())
                .getOrDefault(pokemonUuid, 0L);

        boolean fresh = ThrowQualityWindow.isFresh(now, recordedAt, CLIENT_THROW_QUALITY_MAX_AGE_MS);
        // Pruning here keeps a stale throw from being checked again before tick() sweeps it.
        if (!fresh) {
            playerThrows.remove(pokemonUuid);
            Map<UUID, Long> playerTimeMap = throwTimestamps.get(playerUuid);
            if (playerTimeMap != null) {
                playerTimeMap.remove(pokemonUuid);
            }
        }
        return fresh;
    }

    /**
     * Removes all throw data for a specific player-Pokemon combination
     */
    public void clearThrow(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowData> clientThrows = clientRecordedThrows.get(playerUuid);
        if (clientThrows != null) {
            clientThrows.remove(pokemonUuid);
        }

        Map<UUID, Long> playerTimestamps = throwTimestamps.get(playerUuid);
        if (playerTimestamps != null) {
            playerTimestamps.remove(pokemonUuid);
        }
    }
}
