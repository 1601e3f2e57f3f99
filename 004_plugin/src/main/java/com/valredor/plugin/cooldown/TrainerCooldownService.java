/*
 * Answers and records per-player trainer cooldowns as absolute expiry times in epoch milliseconds,
 * kept in a TrainerCooldownState that is fetched on every call. getRemaining subtracts the current
 * clock from the stored expiry. startCooldown stores the current time plus the given duration.
 */
package com.valredor.plugin.cooldown;

import java.time.Duration;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks cooldown expirations for trainers per player. Data is persisted via {@link TrainerCooldownState}.
 */
public class TrainerCooldownService {

    public Duration getRemaining(MinecraftServer server, UUID playerId, String trainerId) {
        // A missing server or trainer id is treated as having no cooldown rather than raising an
        // error.
        if (server == null || trainerId == null) {
            return Duration.ZERO;
        }
        long expiry = getState(server).getExpiry(trainerId, playerId);
        // The state returns 0 when there is no entry or the entry has already expired.
        if (expiry <= 0L) {
            return Duration.ZERO;
        }
        long remaining = expiry - System.currentTimeMillis();
        if (remaining <= 0L) {
            return Duration.ZERO;
        }
        return Duration.ofMillis(remaining);
    }

    public boolean isOnCooldown(MinecraftServer server, UUID playerId, String trainerId) {
        return !getRemaining(server, playerId, trainerId).isZero();
    }

    public void startCooldown(MinecraftServer server, UUID playerId, String trainerId, Duration duration) {
        if (server == null || trainerId == null || duration == null) {
            return;
        }
        // Zero or negative durations record nothing. A 2-hour duration started at time T stores T
        // + 7,200,000 ms.
        if (duration.isZero() || duration.isNegative()) {
            return;
        }
        long expiry = System.currentTimeMillis() + duration.toMillis();
        getState(server).setExpiry(trainerId, playerId, expiry);
    }

    private TrainerCooldownState getState(MinecraftServer server) {
        // Every call goes through the overworld with the same factory and DATA_NAME, so reads and
        // writes always address one named data entry.
        class_3218 overworld = server.method_30002();
        return overworld.method_17983().method_17924(TrainerCooldownState.factory(), TrainerCooldownState.DATA_NAME);
    }
}
