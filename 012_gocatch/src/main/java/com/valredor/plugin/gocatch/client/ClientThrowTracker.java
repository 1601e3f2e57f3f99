/*
 * Detects a Poke Ball throw on the client by comparing held Poke Ball stacks between samples, then
 * sends the aim captured before the throw. Each update first checks for a throw against the
 * previous sample, then resamples the hands. Only while a Poke Ball is held does it also resample
 * the target, quality and curve-ball gesture from TargetingTracker and CurveBallDetector. Sampling
 * at both ends of a tick lets the end-of-tick update see a throw using aim taken at that tick's
 * start.
 */
package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Notices the local player throwing a held Poke Ball and reports the throw quality
 * of a throw at the targeted Pokemon to the server.
 */
public final class ClientThrowTracker {
    /**
     * Created on the first getInstance call; all tracking state lives in this one object.
     */
    private static ClientThrowTracker instance;

    // Held Poke Balls as last seen
    private boolean hasHandSample;
    /**
     * Compared with field_7545 in hasThrownPokeBall; any change there rules out a throw for that
     * update.
     */
    private int lastSelectedSlot;
    /**
     * Null, with a count of 0, whenever that hand held no Poke Ball at the last sample.
     */
    private class_1792 lastMainItem;
    private int lastMainCount;
    private class_1792 lastOffItem;
    private int lastOffCount;

    // Aim as last seen while holding a Poke Ball
    private UUID aimedPokemonUuid;
    /**
     * Stays NONE whenever aimedPokemonUuid is null.
     */
    private ThrowQuality aimedQuality = ThrowQuality.NONE;
    private boolean aimedCurveBall;
    /**
     * Origin and forward are captured even without a target; they are only used to queue a
     * curve-ball trail.
     */
    private class_243 aimOrigin;
    private class_243 aimForward;

    public static ClientThrowTracker getInstance() {
        if (instance == null) {
            instance = new ClientThrowTracker();
        }
        return instance;
    }

    private ClientThrowTracker() {
    }

    /**
     * Called at the start of a client tick, after TargetingTracker has updated.
     */
    public void startTick(class_310 client) {
        class_1657 player = client.field_1724;
        // Resetting drops the last sample, so after the player returns or the mod is re-enabled,
        // one fresh sample is needed before a throw can be seen.
        if (player == null || !GoCatchConfig.getInstance().isEnabled()) {
            reset();
            return;
        }

        update(player);
    }

    /**
     * Called at the end of a client tick, after the tick's item use.
     */
    public void tick() {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null || !GoCatchConfig.getInstance().isEnabled()) {
            reset();
            return;
        }

        update(player);
    }

    private void update(class_1657 player) {
        // Detection must run before sampleHands overwrites the previous counts. sampleAim runs
        // after sampleHands because it reads the new hand fields.
        if (hasHandSample && hasThrownPokeBall(player)) {
            onThrow();
        }
        sampleHands(player);
        sampleAim(player);
    }

    private boolean hasThrownPokeBall(class_1657 player) {
        // A slot change makes the two samples incomparable, so no throw is reported for that
        // update even if a ball was used.
        if (player.method_31548().field_7545 != lastSelectedSlot) {
            return false;
        }
        // A Poke Ball lost from either hand counts as a throw.
        return wasConsumed(lastMainItem, lastMainCount, player.method_6047())
            || wasConsumed(lastOffItem, lastOffCount, player.method_6079());
    }

    private static boolean wasConsumed(class_1792 lastItem, int lastCount, class_1799 current) {
        // Worked cases: 5 balls, then 4 of the same item, is a throw; 5, then an empty stack, is a
        // throw; 5, then 5, 6 or a different item, is not.
        if (lastItem == null || lastCount <= 0) {
            return false;
        }
        if (current == null || current.method_7960()) {
            return true;
        }
        return current.method_7909() == lastItem && current.method_7947() < lastCount;
    }

    private void onThrow() {
        // Uses the aim from before the throw. The report is skipped when no Pokemon was targeted,
        // and the trail when the gesture was not a curve ball.
        if (aimedPokemonUuid != null) {
            GoCatchClientNetworking.sendClientThrowQuality(aimedPokemonUuid, aimedQuality, aimedCurveBall);
        }
        if (aimedCurveBall && aimOrigin != null && aimForward != null) {
            CurveBallTrailTracker.getInstance().queuePendingTrail(aimOrigin, aimForward, System.currentTimeMillis());
        }
        // Runs on every detected throw. Clearing afterwards stops the old aim from being reused,
        // though sampleAim refills it in the same update if a ball is still held.
        CurveBallDetector.getInstance().onThrow();
        clearAim();
    }

    private void sampleHands(class_1657 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        lastSelectedSlot = player.method_31548().field_7545;
        // Only Poke Ball stacks are recorded; any other item is stored as null, so that hand is
        // ignored by the next detection.
        lastMainItem = isPokeBall(mainHand) ? mainHand.method_7909() : null;
        lastMainCount = lastMainItem != null ? mainHand.method_7947() : 0;
        lastOffItem = isPokeBall(offHand) ? offHand.method_7909() : null;
        lastOffCount = lastOffItem != null ? offHand.method_7947() : 0;
        hasHandSample = true;
    }

    private void sampleAim(class_1657 player) {
        // Aim is tracked only while a Poke Ball is in either hand.
        if (lastMainItem == null && lastOffItem == null) {
            clearAim();
            return;
        }

        TargetingTracker targeting = TargetingTracker.getInstance();
        PokemonEntity target = targeting.getTargetedPokemon();
        aimedPokemonUuid = target != null ? target.method_5667() : null;
        // getCurrentThrowQuality is read only when a Pokemon is targeted; otherwise the quality is
        // NONE.
        aimedQuality = target != null ? targeting.getCurrentThrowQuality() : ThrowQuality.NONE;
        aimedCurveBall = CurveBallDetector.getInstance().isCurveBallGesture();
        aimOrigin = player.method_33571();
        aimForward = player.method_5828(1.0F);
    }

    private void clearAim() {
        aimedPokemonUuid = null;
        aimedQuality = ThrowQuality.NONE;
        aimedCurveBall = false;
        aimOrigin = null;
        aimForward = null;
    }

    private void reset() {
        // lastSelectedSlot is left unchanged. With hasHandSample false it is not read until
        // sampleHands sets it again.
        hasHandSample = false;
        lastMainItem = null;
        lastMainCount = 0;
        lastOffItem = null;
        lastOffCount = 0;
        clearAim();
    }

    private static boolean isPokeBall(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        // The class check is tried first. The tag lookup covers other items, and any exception
        // from it counts as not a Poke Ball.
        if (stack.method_7909() instanceof PokeBallItem) {
            return true;
        }
        try {
            return stack.method_31573(CobblemonItemTags.POKE_BALLS);
        } catch (Exception ignored) {
            return false;
        }
    }
}
