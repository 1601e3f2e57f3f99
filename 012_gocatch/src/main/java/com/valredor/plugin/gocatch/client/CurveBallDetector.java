/*
 * Detects a curve-ball gesture from how the player turns the camera while holding a Poké Ball, and
 * sparkles near the hand while it is in progress. Each client tick, startTick decides whether
 * tracking is allowed. It needs a player, an enabled config, a ball in either hand, an allowed
 * dimension and the config's battle rule; any failure resets all state. tick then feeds yaw and
 * pitch changes to a CurveGestureTracker, which judges the gesture against the config. It runs
 * only after startTick has set tracking on. isCurveBallGesture reports the result, and onThrow
 * clears the progress for the next throw.
 */
package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.valredor.plugin.gocatch.GoCatchParticles;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

public final class CurveBallDetector {
    /**
     * Minimum gap between particle bursts, so a gesture that keeps qualifying every tick does not
     * spawn sparkles every tick.
     */
    private static final long PARTICLE_COOLDOWN_MS = 60L;
    /**
     * Lazily created shared instance; getInstance does no locking.
     */
    private static CurveBallDetector instance;

    /**
     * Holds the accumulated look changes; it is cleared with the particle timer by
     * resetGestureProgress.
     */
    private final CurveGestureTracker gestureTracker = new CurveGestureTracker();
    private boolean isTracking;
    private boolean wasHoldingPokeBall;
    private float lastYaw;
    private float lastPitch;
    private boolean hasLookSample;
    private long lastParticleTimeMs;

    public static CurveBallDetector getInstance() {
        if (instance == null) {
            instance = new CurveBallDetector();
        }
        return instance;
    }

    private CurveBallDetector() {
        reset();
    }

    public void startTick(class_310 client) {
        if (client.field_1724 == null) {
            reset();
            return;
        }

        if (!GoCatchConfig.getInstance().isEnabled()) {
            reset();
            return;
        }

        boolean currentlyHoldingPokeBall = isHoldingPokeBall(client.field_1724);
        if (!currentlyHoldingPokeBall) {
            reset();
            return;
        }

        if (!isCurveTrackingAllowed(client)) {
            reset();
            return;
        }

        isTracking = true;

        // When the ball first comes into hand, or no sample exists yet, the current look is stored
        // as the baseline and progress is cleared, so the first delta is not measured from a stale
        // view.
        if (!wasHoldingPokeBall || !hasLookSample) {
            seedLookSample(client.field_1724);
            resetGestureProgress();
        }

        wasHoldingPokeBall = true;
    }

    public void tick(class_310 client) {
        if (!isTracking || client.field_1724 == null) {
            return;
        }

        GoCatchConfig config = GoCatchConfig.getInstance();
        if (!config.isEnabled()) {
            reset();
            return;
        }

        if (!isCurveTrackingAllowed(client)) {
            reset();
            return;
        }

        // With no baseline yet, this tick only records one and measures nothing.
        if (!hasLookSample) {
            seedLookSample(client.field_1724);
            return;
        }

        float currentYaw = client.field_1724.method_36454();
        float currentPitch = client.field_1724.method_36455();
        // Yaw is wrapped so crossing the ±180 seam gives a small delta, while pitch is used raw.
        double yawDelta = wrapDegrees(currentYaw - lastYaw);
        double pitchDelta = currentPitch - lastPitch;
        lastYaw = currentYaw;
        lastPitch = currentPitch;

        long currentTime = System.currentTimeMillis();
        // The tracker both records the change and says whether it is worth showing particles for.
        boolean shouldSpawnParticles = gestureTracker.recordLookChange(yawDelta, pitchDelta, currentTime, config);
        if (!shouldSpawnParticles || currentTime - lastParticleTimeMs < PARTICLE_COOLDOWN_MS) {
            return;
        }

        spawnGestureParticles(client, yawDelta, pitchDelta);
        lastParticleTimeMs = currentTime;
    }

    private void spawnGestureParticles(class_310 client, double yawDelta, double pitchDelta) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        class_638 world = client.field_1687;
        class_243 handPos = resolveHandOrigin(client.field_1724);
        class_243 forward = client.field_1724.method_5828(1.0F).method_1029();
        class_243 side = resolveSideVector(forward);
        // Particle speed grows with the turn size but is capped: a 6° by 8° turn has size 10 and
        // gives 0.035, while 30° by 40° gives 0.175 and is capped to 0.09.
        double velocityScale = Math.min(0.09, Math.hypot(yawDelta, pitchDelta) * 0.0035);

        // Four sparkles per burst, jittered up to 0.12 forward and ±0.04 sideways and up. Their
        // sideways offset also adds a small outward drift, and they rise at 0.008 to 0.018.
        for (int i = 0; i < 4; i++) {
            double forwardOffset = world.field_9229.method_43058() * 0.12;
            double sideOffset = (world.field_9229.method_43058() - 0.5) * 0.08;
            double upOffset = (world.field_9229.method_43058() - 0.5) * 0.08;
            class_243 spawnPos = handPos
                    .method_1019(forward.method_1021(forwardOffset))
                    .method_1019(side.method_1021(sideOffset))
                    .method_1031(0.0, upOffset, 0.0);

            world.method_8406(
                    GoCatchParticles.LOW_SPARKLE,
                    spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                    forward.field_1352 * velocityScale + side.field_1352 * sideOffset * 0.14,
                    0.008 + world.field_9229.method_43058() * 0.01,
                    forward.field_1350 * velocityScale + side.field_1350 * sideOffset * 0.14
            );
        }
    }

    /**
     * True only while tracking and while the tracker judges the recorded motion a curve at the
     * current time.
     */
    public boolean isCurveBallGesture() {
        return isTracking && gestureTracker.hasCurveGesture(System.currentTimeMillis(), GoCatchConfig.getInstance());
    }

    public void onThrow() {
        resetGestureProgress();
    }

    /**
     * Clears tracking, the look baseline and gesture progress; any failed check in startTick or
     * tick calls this.
     */
    public void reset() {
        isTracking = false;
        wasHoldingPokeBall = false;
        lastYaw = 0.0F;
        lastPitch = 0.0F;
        hasLookSample = false;
        resetGestureProgress();
    }

    private void resetGestureProgress() {
        gestureTracker.reset();
        lastParticleTimeMs = 0L;
    }

    private void seedLookSample(class_1657 player) {
        lastYaw = player.method_36454();
        lastPitch = player.method_36455();
        hasLookSample = true;
    }

    private boolean isHoldingPokeBall(class_1657 player) {
        if (player == null) return false;

        try {
            class_1799 mainHand = player.method_6047();
            class_1799 offHand = player.method_6079();

            if (mainHand == null || offHand == null) {
                return false;
            }

            // The item class is checked first, and the Poké Ball item tag covers items not of that
            // class; any exception counts as not holding one.
            if (mainHand.method_7909() instanceof PokeBallItem || offHand.method_7909() instanceof PokeBallItem) {
                return true;
            }

            return mainHand.method_31573(CobblemonItemTags.POKE_BALLS) || offHand.method_31573(CobblemonItemTags.POKE_BALLS);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Maps a degree difference into [-180, 180); for example -340 becomes 20 and 190 becomes -170.
     */
    private static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        } else if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }

    private static class_243 resolveHandOrigin(class_1657 player) {
        class_243 eyePos = player.method_33571();
        class_243 forward = player.method_5828(1.0F).method_1029();
        class_243 side = resolveSideVector(forward);
        // The hand sits 0.55 ahead of the eyes, 0.32 to the side and 0.35 below; the sign of the
        // side offset follows which arm the player's main arm is.
        double handOffset = player.method_6068() == class_1306.field_6183 ? 0.32 : -0.32;
        return eyePos
                .method_1019(forward.method_1021(0.55))
                .method_1019(side.method_1021(handOffset))
                .method_1031(0.0, -0.35, 0.0);
    }

    private static class_243 resolveSideVector(class_243 forward) {
        // Combines forward with world up to get a sideways axis; when looking almost straight up
        // or down the result is near zero, so the X axis is used instead.
        class_243 side = forward.method_1036(new class_243(0.0, 1.0, 0.0));
        if (side.method_1027() < 1.0E-6) {
            return new class_243(1.0, 0.0, 0.0);
        }
        return side.method_1029();
    }

    private boolean isCurveTrackingAllowed(class_310 client) {
        if (client == null || client.field_1687 == null) {
            return false;
        }

        GoCatchConfig config = GoCatchConfig.getInstance();
        String currentDimension = client.field_1687.method_27983().method_29177().toString();
        // Curve tracking obeys the same per-dimension rule as the capture ring.
        if (!config.isRingEnabledInDimension(currentDimension)) {
            return false;
        }

        boolean playerInBattle = isPlayerInBattle(client);
        return config.allowsRingForBattleTarget(playerInBattle);
    }

    private boolean isPlayerInBattle(class_310 client) {
        if (client == null || client.field_1724 == null) {
            return false;
        }

        try {
            // The player counts as in battle when the registry finds a battle for their id; a
            // lookup exception counts as not in battle.
            return BattleRegistry.getBattleByParticipatingPlayerId(client.field_1724.method_5667()) != null;
        } catch (Exception ignored) {
            return false;
        }
    }
}
