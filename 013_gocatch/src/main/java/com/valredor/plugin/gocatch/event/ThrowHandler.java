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

public class ThrowHandler {

    private static ThrowHandler instance;

    private static final long CLIENT_THROW_QUALITY_MAX_AGE_MS = 2500L;

    public static ThrowHandler getInstance() {
        if (instance == null) {
            instance = new ThrowHandler();
        }
        return instance;
    }

    private final Map<UUID, Map<UUID, ThrowQuality>> recordedThrows = new HashMap<>();
    private final Map<UUID, Map<UUID, Long>> throwTimestamps = new HashMap<>();

    private final Map<UUID, Map<UUID, ThrowQuality>> clientRecordedThrows = new HashMap<>();

    private ThrowHandler() {
    }

    public void tick() {
        long currentTime = System.currentTimeMillis();

        throwTimestamps.forEach((playerUuid, pokemonMap) -> {
            pokemonMap.entrySet().removeIf(entry ->
                currentTime - entry.getValue() > 30000
            );
        });

        recordedThrows.forEach((playerUuid, pokemonMap) -> {
            Map<UUID, Long> playerTimestamps = throwTimestamps.get(playerUuid);
            if (playerTimestamps == null) {
                pokemonMap.clear();
                return;
            }
            pokemonMap.entrySet().removeIf(entry ->
                !playerTimestamps.containsKey(entry.getKey())
            );
        });

        clientRecordedThrows.forEach((playerUuid, pokemonMap) -> {
            pokemonMap.entrySet().removeIf(entry ->
                currentTime - throwTimestamps.getOrDefault(playerUuid, new HashMap<>())
                    .getOrDefault(entry.getKey(), 0L) > 30000
            );
        });
    }

    public void recordClientThrowQuality(UUID playerUuid, UUID pokemonUuid, ThrowQuality quality) {
        clientRecordedThrows
            .computeIfAbsent(playerUuid, ignored -> new HashMap<>())
            .put(pokemonUuid, quality);

        throwTimestamps
            .computeIfAbsent(playerUuid, ignored -> new HashMap<>())
            .put(pokemonUuid, System.currentTimeMillis());
    }

    public ThrowQuality getPlayerThrowQuality(class_3222 player, PokemonEntity pokemonEntity, class_1297 pokeBallEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (!PokemonDifficulty.isWild(pokemon)) {
            return ThrowQuality.NONE;
        }

        UUID playerUuid = player.method_5667();
        UUID pokemonUuid = pokemonEntity.method_5667();
        if (hasFreshClientThrowQuality(playerUuid, pokemonUuid)) {
            return getClientThrowQuality(playerUuid, pokemonUuid);
        }

        return ThrowQuality.NONE;
    }

    private ThrowQuality getClientThrowQuality(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowQuality> playerThrows = clientRecordedThrows.get(playerUuid);
        if (playerThrows == null) {
            return ThrowQuality.NONE;
        }
        return playerThrows.getOrDefault(pokemonUuid, ThrowQuality.NONE);
    }

    private boolean hasFreshClientThrowQuality(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowQuality> playerThrows = clientRecordedThrows.get(playerUuid);
        if (playerThrows == null || !playerThrows.containsKey(pokemonUuid)) {
            return false;
        }

        long now = System.currentTimeMillis();
        long recordedAt = throwTimestamps
            .getOrDefault(playerUuid, new HashMap<>())
            .getOrDefault(pokemonUuid, 0L);
        boolean fresh = ThrowQualityWindow.isFresh(now, recordedAt, CLIENT_THROW_QUALITY_MAX_AGE_MS);

        if (!fresh) {
            playerThrows.remove(pokemonUuid);
            Map<UUID, Long> playerTimeMap = throwTimestamps.get(playerUuid);
            if (playerTimeMap != null) {
                playerTimeMap.remove(pokemonUuid);
            }
        }

        return fresh;
    }

    public void recordThrow(UUID playerUuid, UUID pokemonUuid, ThrowQuality quality) {
        recordedThrows
            .computeIfAbsent(playerUuid, ignored -> new HashMap<>())
            .put(pokemonUuid, quality);

        throwTimestamps
            .computeIfAbsent(playerUuid, ignored -> new HashMap<>())
            .put(pokemonUuid, System.currentTimeMillis());
    }

    public ThrowQuality getThrowQuality(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowQuality> playerThrows = recordedThrows.get(playerUuid);
        if (playerThrows == null) {
            return ThrowQuality.NONE;
        }
        return playerThrows.getOrDefault(pokemonUuid, ThrowQuality.NONE);
    }

    public void clearThrow(UUID playerUuid, UUID pokemonUuid) {
        Map<UUID, ThrowQuality> playerThrows = recordedThrows.get(playerUuid);
        if (playerThrows != null) {
            playerThrows.remove(pokemonUuid);
        }

        Map<UUID, ThrowQuality> clientThrows = clientRecordedThrows.get(playerUuid);
        if (clientThrows != null) {
            clientThrows.remove(pokemonUuid);
        }

        Map<UUID, Long> playerTimestamps = throwTimestamps.get(playerUuid);
        if (playerTimestamps != null) {
            playerTimestamps.remove(pokemonUuid);
        }
    }
}
