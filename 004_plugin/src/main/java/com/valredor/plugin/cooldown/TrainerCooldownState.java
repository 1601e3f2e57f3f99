/*
 * Stores trainer cooldowns as a map from trainer id to player UUID to expiry millis. It loads from
 * and saves to class_2487 under a trainers compound, with trainer ids as keys and UUID strings as
 * the inner keys. getExpiry removes expired entries when they are read. Both getExpiry and
 * setExpiry call method_80 after changing the map.
 */
package com.valredor.plugin.cooldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

/**
 * Persistent world data that stores trainer cooldowns per player.
 */
public class TrainerCooldownState extends class_18 {

    public static final String DATA_NAME = "cobblemonnpcs_trainer_cooldowns";

    /**
     * The outer key is the trainer id, the inner key is the player UUID, and the value is the
     * expiry in epoch milliseconds.
     */
    private final Map<String, Map<UUID, Long>> expirations = new HashMap<>();

    public static class_18.class_8645<TrainerCooldownState> factory() {
        return new class_18.class_8645<>(TrainerCooldownState::new, TrainerCooldownState::load, null);
    }

    public static TrainerCooldownState load(class_2487 nbt, class_7225.class_7874 provider) {
        TrainerCooldownState state = new TrainerCooldownState();
        class_2487 trainersTag = nbt.method_10562("trainers");
        for (String trainerId : trainersTag.method_10541()) {
            class_2487 trainerEntry = trainersTag.method_10562(trainerId);
            Map<UUID, Long> playerData = new HashMap<>();
            for (String playerId : trainerEntry.method_10541()) {
                // A key that is not a valid UUID string makes UUID.fromString throw
                // IllegalArgumentException, and only that entry is dropped.
                try {
                    UUID uuid = UUID.fromString(playerId);
                    long expiresAt = trainerEntry.method_10537(playerId);
                    playerData.put(uuid, expiresAt);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Trainers left with no valid players are not added, so a freshly loaded map holds no
            // empty inner maps.
            if (!playerData.isEmpty()) {
                state.expirations.put(trainerId, playerData);
            }
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 provider) {
        class_2487 trainersTag = new class_2487();
        expirations.forEach((trainerId, playerMap) -> {
            class_2487 trainerTag = new class_2487();
            // Each expiry is stored under the UUID's string form, which is the key form load
            // parses back with UUID.fromString.
            playerMap.forEach((uuid, expiry) -> trainerTag.method_10544(uuid.toString(), expiry));
            trainersTag.method_10566(trainerId, trainerTag);
        });
        nbt.method_10566("trainers", trainersTag);
        return nbt;
    }

    public long getExpiry(String trainerId, UUID playerId) {
        Map<UUID, Long> map = expirations.get(trainerId);
        if (map == null) {
            return 0;
        }
        Long expiry = map.get(playerId);
        // Missing or non-positive entries read as 0, which TrainerCooldownService treats as no
        // cooldown.
        if (expiry == null || expiry <= 0) {
            return 0;
        }
        // An expiry at or before the current time is deleted on read, together with the trainer's
        // map if that map becomes empty. For example, an expiry of 1000 read at time 1500 returns
        // 0 and removes the entry.
        if (expiry <= System.currentTimeMillis()) {
            map.remove(playerId);
            if (map.isEmpty()) {
                expirations.remove(trainerId);
            }
            this.method_80();
            return 0;
        }
        return expiry;
    }

    public void setExpiry(String trainerId, UUID playerId, long epochMillis) {
        // Overwrites any existing expiry for this trainer and player, and creates the trainer's
        // inner map on first use.
        expirations.computeIfAbsent(trainerId, key -> new HashMap<>()).put(playerId, epochMillis);
        this.method_80();
    }
}
