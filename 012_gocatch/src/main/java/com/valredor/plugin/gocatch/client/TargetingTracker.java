package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.PokemonDifficulty;
import com.valredor.plugin.gocatch.RingTiming;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.util.Iterator;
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
 * Tracks what Pokemon the player is currently targeting.
 * Determines which Pokemon is in line of sight and calculates ring size.
 */
public class TargetingTracker {
    /**
     * Created lazily on first call, with no locking. The constructor reads GoCatchConfig at that
     * moment.
     */
    private static TargetingTracker instance;

    public static TargetingTracker getInstance() {
        if (instance == null) {
            instance = new TargetingTracker();
        }
        return instance;
    }

    private PokemonEntity targetedPokemon;
    private double currentRingSize;
    private boolean cursorInRing;
    private class_243 currentRingCenter = class_243.field_1353;
    private class_243 currentRingNormal = new class_243(0, 0, 1);

    private TargetingTracker() {
        // Until a target is found, the ring size is the configured maximum.
        this.currentRingSize = GoCatchConfig.getInstance().getRingMaxSize();
        this.cursorInRing = false;
    }

    /**
     * Update tracking every client tick.
     */
    public void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            clearTargetingState();
            return;
        }

        GoCatchConfig config = GoCatchConfig.getInstance();
        if (config == null || !config.isEnabled()) {
            clearTargetingState();
            return;
        }

        // Check if dimension is enabled
        String currentDimensionId = client.field_1687.method_27983().method_29177().toString();
        if (!config.isRingEnabledInDimension(currentDimensionId)) {
            clearTargetingState();
            return;
        }

        // Check if player is holding a Poke Ball
        if (!isHoldingPokeBall(client.field_1724)) {
            clearTargetingState();
            return;
        }

        // Any exception from targeting, ring timing or geometry drops the target instead of
        // escaping the client tick.
        try {
            // Find Pokemon in line of sight
            targetedPokemon = findTargetedPokemon(client);

            if (targetedPokemon == null) {
                clearTargetingState();
                return;
            }

            // Calculate ring size
            currentRingSize = RingTiming.calculateRingSize(
                targetedPokemon.getPokemon(),
                config,
                System.currentTimeMillis()
            );

            // Order matters: the center needs the eye position, and the normal needs that center.
            class_243 eyePos = client.field_1724.method_33571();
            class_243 pokemonCenter = CaptureRingGeometry.getPokemonCenter(targetedPokemon.method_19538(), targetedPokemon.method_17682());
            currentRingCenter = CaptureRingGeometry.computeRingCenter(pokemonCenter, targetedPokemon.method_5829(), eyePos);
            currentRingNormal = CaptureRingGeometry.computeRingNormal(currentRingCenter, eyePos);

            // Check if cursor is inside ring
            updateCursorInRing(client.field_1724);
        } catch (Exception e) {
            clearTargetingState();
        }
    }

    /**
     * currentRingSize is kept, so getCurrentRingSize still returns the last value. Throw quality
     * still reads NONE because cursorInRing is false.
     */
    private void clearTargetingState() {
        targetedPokemon = null;
        cursorInRing = false;
        currentRingCenter = class_243.field_1353;
        currentRingNormal = new class_243(0, 0, 1);
    }

    /**
     * Check if cursor is inside the ring via CaptureRingGeometry.
     */
    private void updateCursorInRing(class_1657 player) {
        if (targetedPokemon == null || player == null) {
            cursorInRing = false;
            return;
        }
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0F);
        cursorInRing = CaptureRingGeometry.isCursorInsideRing(
            eyePos, lookVec, currentRingCenter, currentRingNormal, currentRingSize
        );
    }

    /**
     * Check if player is holding a Poke Ball.
     */
    private boolean isHoldingPokeBall(class_1657 player) {
        if (player == null) return false;

        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        if (mainHand == null || offHand == null) return false;

        // Check if it's a PokeBallItem
        if (mainHand.method_7909() instanceof PokeBallItem || offHand.method_7909() instanceof PokeBallItem) {
            return true;
        }

        // Check if it has the CobblemonItemTags.POKE_BALLS tag
        try {
            return mainHand.method_31573(CobblemonItemTags.POKE_BALLS) || offHand.method_31573(CobblemonItemTags.POKE_BALLS);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Find the Pokemon the player is currently looking at.
     * Returns null if no catchable Pokemon is in sight.
     */
    private PokemonEntity findTargetedPokemon(class_310 client) {
        class_1657 player = client.field_1724;
        if (player == null || client.field_1687 == null) {
            return null;
        }

        // The range is never below 1 block, even if the config gives 0 or a negative value.
        double maxDistance = Math.max(1.0, GoCatchConfig.getInstance().getTargetingRange());
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0f);

        // Normalize look direction
        lookVec = lookVec.method_1029();

        // Get all entities near player
        class_238 searchBox = player.method_5829().method_1014(maxDistance);
        // The box is only a coarse filter; its corners reach past maxDistance, so the exact
        // distance is checked per entity.
        List<class_1297> entities = client.field_1687.method_8335(player, searchBox);

        PokemonEntity closestPokemon = null;
        double closestScore = Double.MAX_VALUE;

        for (class_1297 entity : entities) {
            if (!(entity instanceof PokemonEntity pokemonEntity)) continue;

            // Check if this is a catchable (wild, non-owned) Pokemon
            try {
                Pokemon pokemon = pokemonEntity.getPokemon();
                if (pokemon == null) continue;

                // A failure while reading one entity skips only that entity.
                if (shouldSkipPokemon(player, pokemonEntity, pokemon, GoCatchConfig.getInstance())) continue;
            } catch (Exception e) {
                continue;
            }

            // Check if player is looking at the Pokemon (center position)
            class_243 pokemonPos = pokemonEntity.method_19538().method_1031(0, pokemonEntity.method_17682() * 0.5, 0);
            class_243 toPokemon = pokemonPos.method_1020(eyePos);
            double distance = toPokemon.method_1033();

            // Near-zero distances are skipped so the direction vector is never normalized from
            // almost nothing.
            if (distance > maxDistance || distance < 0.1) continue;

            // Normalize direction to Pokemon
            toPokemon = toPokemon.method_1029();

            // Calculate angle between look direction and Pokemon direction
            double dotProduct = lookVec.method_1026(toPokemon);
            // Rounding can push the dot product slightly past ±1, where acos would return NaN.
            double angleRadians = Math.acos(Math.min(1.0, Math.max(-1.0, dotProduct)));
            double maxAngleRadians = Math.toRadians(30.0);  // 60-degree cone to make targeting easier

            if (angleRadians > maxAngleRadians) continue;

            // Check line of sight using raycast
            class_239 blockHit = client.field_1687.method_17742(new class_3959(
                eyePos,
                pokemonPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
            ));

            // If there's a block between player and Pokemon, skip this Pokemon
            if (blockHit.method_17783() == class_239.class_240.field_1332) {
                class_243 blockPos = blockHit.method_17784();
                // A block hit blocks the view only if it is more than 0.5 closer than the
                // Pokemon's center. Blocks at or just in front of the Pokemon do not hide it.
                if (blockPos != null && eyePos.method_1022(blockPos) < distance - 0.5) {
                    continue;  // Block is too close, line of sight blocked
                }
            }

            // Score by angle (closer to center of view = better) and distance
            double score = angleRadians * distance;

            // Strict comparison, so on equal scores the earlier entity in the list is kept.
            if (score < closestScore) {
                closestScore = score;
                closestPokemon = pokemonEntity;
            }
        }

        return closestPokemon;
    }

    private boolean shouldSkipPokemon(
        class_1657 player,
        PokemonEntity pokemonEntity,
        Pokemon pokemon,
        GoCatchConfig config
    ) {
        boolean inBattle = pokemonEntity.isBattling();
        boolean uncatchable = pokemonEntity.isUncatchable();
        boolean battleClone = pokemonEntity.isBattleClone();
        boolean hasOriginalTrainer = PokemonDifficulty.hasOriginalTrainer(pokemon);
        // Any one of these three signals counts as capture in progress; -1 means no phasing
        // target.
        boolean isBeingCaptured =
            pokemonEntity.getPhasingTargetId() != -1 || pokemonEntity.method_5767() || pokemonEntity.getBeamMode() != 0;
        boolean hasEntityOwner = PokemonDifficulty.hasOwnerEntitySignal(pokemonEntity);
        boolean belongsToPlayer;
        try {
            belongsToPlayer = pokemon.belongsTo(player);
        } catch (Exception ignored) {
            belongsToPlayer = false;
        }
        boolean ownedByTrainerOrPlayer =
            PokemonDifficulty.isOwnedByTrainerOrPlayer(
                pokemon.isPlayerOwned(),
                pokemon.isNPCOwned(),
                pokemon.getOwnerUUID(),
                belongsToPlayer
            )
            || PokemonDifficulty.hasOwnerEntitySignal(pokemon)
            || hasEntityOwner;
        // In battle, wildness comes from the battle actor's type instead of the Pokemon's own wild
        // flag.
        boolean reportsWild = inBattle
            ? isWildBattleParticipant(pokemonEntity)
            : PokemonDifficulty.isWild(pokemon);

        return !isEligibleWildTarget(
            inBattle,
            config != null && config.allowsRingForBattleTarget(inBattle),
            uncatchable,
            battleClone,
            hasOriginalTrainer,
            ownedByTrainerOrPlayer,
            reportsWild,
            isBeingCaptured
        );
    }

    /**
     * Decide whether a {@link PokemonEntity} is a target the player should see
     * catch rings for, given the already-extracted booleans from Cobblemon.
     * <p>
     * In battle, the uncatchable and battle-clone flags are not consulted.
     */
    static boolean isEligibleWildTarget(
        boolean inBattle,
        boolean allowsRingForThisContext,
        boolean uncatchable,
        boolean battleClone,
        boolean hasOriginalTrainer,
        boolean ownedByTrainerOrPlayer,
        boolean reportsWild,
        boolean isBeingCaptured
    ) {
        // Capture, trainer and ownership checks come first, so an owned Pokemon is rejected even
        // when the context allows rings. This method is static and takes plain booleans, so it
        // needs no entity or world.
        if (isBeingCaptured) return false;
        if (hasOriginalTrainer) return false;
        if (ownedByTrainerOrPlayer) return false;
        if (!reportsWild) return false;
        if (!allowsRingForThisContext) return false;
        if (inBattle) return true;
        return !uncatchable && !battleClone;
    }

    /**
     * True only when one actor both belongs to this entity and has type WILD. Any exception gives
     * false.
     */
    private boolean isWildBattleParticipant(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) {
            return false;
        }
        try {
            PokemonBattle battle = pokemonEntity.getBattle();
            if (battle == null) {
                return false;
            }
            Iterator<BattleActor> iterator = battle.getActors().iterator();
            while (iterator.hasNext()) {
                BattleActor actor = iterator.next();
                if (actor != null && actor.isForPokemon(pokemonEntity) && actor.getType() == ActorType.WILD) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Get the currently targeted Pokemon.
     */
    public PokemonEntity getTargetedPokemon() {
        return targetedPokemon;
    }

    /**
     * Get current ring size.
     */
    public double getCurrentRingSize() {
        return currentRingSize;
    }

    /**
     * Check if cursor is currently inside ring.
     */
    public boolean isCursorInRing() {
        return cursorInRing;
    }

    /**
     * Get the current throw quality based on ring size.
     */
    public ThrowQuality getCurrentThrowQuality() {
        // Quality is NONE whenever the cursor is outside the ring, whatever the ring size.
        if (!cursorInRing) {
            return ThrowQuality.NONE;
        }
        return ThrowQuality.fromRingSize(currentRingSize, GoCatchConfig.getInstance());
    }

    /**
     * After clearTargetingState, these return the reset vectors rather than the last target's.
     */
    public class_243 getCurrentRingCenter() {
        return currentRingCenter;
    }

    public class_243 getCurrentRingNormal() {
        return currentRingNormal;
    }
}
