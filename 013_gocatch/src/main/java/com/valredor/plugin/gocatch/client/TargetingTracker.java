package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.PokemonDifficulty;
import com.valredor.plugin.gocatch.RingTiming;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;

/**
 * Tracks the targeted Pokemon and calculates ring size + position each game tick.
 * This is a singleton that runs on the client side only.
 */
public class TargetingTracker {
    private static TargetingTracker instance;

    private PokemonEntity targetedPokemon;
    private double currentRingSize;  // Current ring size
    private boolean cursorInRing;    // Whether the player's cursor is inside the ring
    
    // 3D ring orientation tracking
    private class_243 currentRingCenter;
    private class_243 currentRingNormal;

    public static TargetingTracker getInstance() {
        if (instance == null) {
            instance = new TargetingTracker();
        }
        return instance;
    }

    private TargetingTracker() {
        this.currentRingCenter = class_243.field_1353;
        this.currentRingNormal = new class_243(0, 0, 1); // Default normal
        this.currentRingSize = GoCatchConfig.getInstance().getRingMaxSize();
        this.cursorInRing = false;
    }

    /**
     * Called each client tick to update targeting info.
     */
    public void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            targetedPokemon = null;
            cursorInRing = false;
            currentRingCenter = class_243.field_1353;
            return;
        }

        GoCatchConfig config = GoCatchConfig.getInstance();
        if (config == null || !config.isEnabled()) {
            targetedPokemon = null;
            cursorInRing = false;
            currentRingCenter = class_243.field_1353;
            return;
        }

        // Check if player is holding a Poke Ball
        if (!isHoldingPokeBall(client.field_1724)) {
            targetedPokemon = null;
            cursorInRing = false;
            currentRingCenter = class_243.field_1353;
            return;
        }

        // Find the targeted Pokemon (wrapped in try-catch for unexpected entity states)
        try {
            // Try to find a Pokemon in the player's look direction
            targetedPokemon = findTargetedPokemon(client);

            if (targetedPokemon == null) {
                cursorInRing = false;
                currentRingCenter = class_243.field_1353;
                return;
            }

            // Calculate ring size
            long now = System.currentTimeMillis();
            currentRingSize = RingTiming.calculateRingSize(targetedPokemon.getPokemon(), config, now);

            // Calculate ring position/orientation in 3D space
            class_243 playerEyePos = client.field_1724.method_33571();
            class_243 pokemonCenter = CaptureRingGeometry.getPokemonCenter(
                    targetedPokemon.method_19538(),
                    targetedPokemon.method_17682()
            );
            
            currentRingCenter = CaptureRingGeometry.computeRingCenter(
                    pokemonCenter,
                    targetedPokemon.method_5829(),
                    playerEyePos
            );
            
            currentRingNormal = CaptureRingGeometry.computeRingNormal(
                    currentRingCenter,
                    playerEyePos
            );

            // Check if cursor is inside ring
            updateCursorInRing(client.field_1724);
        } catch (Exception e) {
            // Safely handle any unexpected Pokemon states
            targetedPokemon = null;
            cursorInRing = false;
            currentRingCenter = class_243.field_1353;
        }
    }

    /**
     * Determines whether the player's cursor is within the capture ring.
     * Delegates to CaptureRingGeometry for the geometry check.
     */
    private void updateCursorInRing(class_1657 player) {
        if (targetedPokemon == null || player == null) {
            cursorInRing = false;
            return;
        }

        class_243 playerEyePos = player.method_33571();
        class_243 playerLook = player.method_5828(1.0f);

        // Use the unified geometry computation
        cursorInRing = CaptureRingGeometry.isCursorInsideRing(
                playerEyePos,
                playerLook,
                currentRingCenter,
                currentRingNormal,
                currentRingSize
        );
    }

    /**
     * Checks if the player is holding a Poke Ball in either hand.
     */
    private boolean isHoldingPokeBall(class_1657 player) {
        if (player == null) return false;

        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        // Safety check for null stacks
        if (mainHand == null || offHand == null) return false;

        // Check for direct PokeBallItem instance
        if (mainHand.method_7909() instanceof PokeBallItem || offHand.method_7909() instanceof PokeBallItem) {
            return true;
        }

        // Fallback: try Cobblemon item tags if direct check fails
        try {
            return mainHand.method_31573(CobblemonItemTags.POKE_BALLS) ||
                   offHand.method_31573(CobblemonItemTags.POKE_BALLS);
        } catch (Exception e) {
            // If tag check fails, treat as not holding a Poke Ball
            return false;
        }
    }

    /**
     * Finds the Pokemon closest to the player's look direction, only reporting
     * Pokemon that are eligible as a wild catch target.
     */
    private PokemonEntity findTargetedPokemon(class_310 client) {
        class_1657 player = client.field_1724;
        if (player == null || client.field_1687 == null) return null;

        // Ensure max distance is valid (minimum 1.0)
        double maxDistance = Math.max(1.0, GoCatchConfig.getInstance().getTargetingRange());

        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        look = look.method_1029();

        // Create bounding box to search for nearby entities
        class_238 searchBox = player.method_5829().method_1014(maxDistance);

        // Get all other entities in the box
        List<class_1297> entities = client.field_1687.method_8335(player, searchBox);

        // Filter to PokemonEntities that can be considered as potential targets
        PokemonEntity closestPokemon = null;
        double closestScore = Double.MAX_VALUE;

        for (class_1297 entity : entities) {
            if (!(entity instanceof PokemonEntity pokemon)) continue;

            // Check if Pokemon is a valid target; its data can be null
            try {
                Pokemon pokemonData = pokemon.getPokemon();
                if (pokemonData == null || shouldSkipPokemon(player, pokemon, pokemonData)) {
                    continue;
                }
            } catch (Exception e) {
                // Skip Pokemon that throw exceptions
                continue;
            }

            // Check if it's within a reasonable cone (within 30 degrees of look direction)
            class_243 pokemonCenter = pokemon.method_19538().method_1031(0, pokemon.method_17682() * 0.5, 0);
            class_243 toPokemon = pokemonCenter.method_1020(eyePos);
            double distance = toPokemon.method_1033();

            if (distance > maxDistance || distance < 0.1) continue;

            toPokemon = toPokemon.method_1029();

            // Calculate angle between look direction and pokemon
            double dotProduct = look.method_1026(toPokemon);
            double angleRadians = Math.acos(Math.min(1.0, Math.max(-1.0, dotProduct)));
            double maxAngleRadians = Math.toRadians(30.0); // 30 degree cone

            if (angleRadians > maxAngleRadians) continue;

            // Check line of sight (simple raycast from eye to Pokemon)
            class_243 hitPos = pokemonCenter;
            class_239 blockHit = client.field_1687.method_17742(new class_3959(
                    eyePos,
                    hitPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));

            // If we hit a block closer than the Pokemon, no line of sight
            if (blockHit.method_17783() == class_239.class_240.field_1332) {
                class_243 blockPos = blockHit.method_17784();
                if (blockPos != null && eyePos.method_1022(blockPos) < distance - 0.5) {
                    continue;
                }
            }

            // Lower score means better aligned with the look direction and nearer
            double score = angleRadians * distance;
            if (score < closestScore) {
                closestScore = score;
                closestPokemon = pokemon;
            }
        }

        return closestPokemon;
    }

    private boolean shouldSkipPokemon(class_1657 player, PokemonEntity pokemonEntity, Pokemon pokemonData) {
        boolean inBattle = pokemonEntity.isBattling();
        boolean uncatchable = pokemonEntity.isUncatchable();
        boolean battleClone = pokemonEntity.isBattleClone();
        boolean hasOriginalTrainer = PokemonDifficulty.hasOriginalTrainer(pokemonData);
        boolean isBeingCaptured = pokemonEntity.getPhasingTargetId() != -1
                || pokemonEntity.method_5767()
                || pokemonEntity.getBeamMode() != 0;

        boolean belongsToPlayer;
        try {
            belongsToPlayer = pokemonData.belongsTo(player);
        } catch (Exception ignored) {
            belongsToPlayer = false;
        }

        boolean ownedByTrainerOrPlayer = PokemonDifficulty.isOwnedByTrainerOrPlayer(
                pokemonData.isPlayerOwned(),
                pokemonData.isNPCOwned(),
                pokemonData.getOwnerUUID(),
                belongsToPlayer
        ) || PokemonDifficulty.hasOwnerEntitySignal(pokemonData);

        boolean reportsWild = PokemonDifficulty.isWild(pokemonData);
        boolean isEligible = isEligibleWildTarget(
                inBattle,
                uncatchable,
                battleClone,
                hasOriginalTrainer,
                ownedByTrainerOrPlayer,
                reportsWild,
                isBeingCaptured
        );

        return !isEligible;
    }

    static boolean isEligibleWildTarget(
            boolean inBattle,
            boolean uncatchable,
            boolean battleClone,
            boolean hasOriginalTrainer,
            boolean ownedByTrainerOrPlayer,
            boolean reportsWild,
            boolean isBeingCaptured
    ) {
        if (isBeingCaptured || hasOriginalTrainer) return false;
        if (!inBattle && (uncatchable || battleClone)) return false;
        if (ownedByTrainerOrPlayer) return false;
        if (reportsWild) return true;

        // Otherwise only unowned Pokemon in battle are eligible
        return inBattle;
    }

    /**
     * Gets the currently targeted Pokemon, or null if none.
     */
    public PokemonEntity getTargetedPokemon() {
        return targetedPokemon;
    }

    /**
     * Gets the current ring size.
     */
    public double getCurrentRingSize() {
        return currentRingSize;
    }

    /**
     * Returns whether the player's cursor is currently inside the capture ring.
     */
    public boolean isCursorInRing() {
        return cursorInRing;
    }

    /**
     * Gets the current throw quality based on ring size.
     */
    public ThrowQuality getCurrentThrowQuality() {
        // If cursor not in ring, it's a NONE throw regardless of ring size
        if (!cursorInRing) {
            return ThrowQuality.NONE;
        }
        return ThrowQuality.fromRingSize(currentRingSize, GoCatchConfig.getInstance());
    }

    /**
     * Gets the current 3D center position of the capture ring in world coordinates.
     */
    public class_243 getCurrentRingCenter() {
        return currentRingCenter;
    }

    /**
     * Gets the current orientation normal (plane normal) of the capture ring.
     */
    public class_243 getCurrentRingNormal() {
        return currentRingNormal;
    }
}
