/*
 * Detects a circular "curve" motion of the camera from a stream of yaw and pitch changes. Each
 * change at least as large as the look-delta threshold counts as a sample. Samples add to totals
 * for travel distance and for turning between consecutive movement directions, and a gap longer
 * than the idle limit starts a new gesture. hasCurveGesture checks the totals against the gesture
 * thresholds, and a lower set of sparkle thresholds decides when to show effects during the
 * motion. Every threshold scales with multipliers read from GoCatchConfig, and a null config
 * behaves as multiplier 1.
 */
package com.valredor.plugin.gocatch.client;

import com.valredor.plugin.gocatch.config.GoCatchConfig;

final class CurveGestureTracker {
    /**
     * Gesture thresholds at multiplier 1; they scale with the curve difficulty multiplier.
     */
    private static final long BASE_GESTURE_MIN_TIME_MS = 220L;
    private static final long BASE_GESTURE_MAX_IDLE_TIME_MS = 220L;
    private static final int BASE_GESTURE_MIN_SAMPLES = 10;
    private static final double BASE_GESTURE_MIN_LOOK_DELTA_DEGREES = 5.0D;
    private static final double BASE_GESTURE_MIN_TOTAL_TRAVEL_DEGREES = 270.0D;
    private static final double BASE_GESTURE_MIN_HORIZONTAL_TRAVEL_DEGREES = 134.0D;
    private static final double BASE_GESTURE_MIN_VERTICAL_TRAVEL_DEGREES = 62.0D;
    private static final double BASE_GESTURE_MIN_CUMULATIVE_TURN_RADIANS = 4.65D;
    private static final double BASE_GESTURE_MIN_NET_TURN_RADIANS = 2.01D;
    private static final double BASE_GESTURE_MIN_TURN_CONSISTENCY_RATIO = 0.64D;

    /**
     * Sparkle thresholds at multiplier 1; they scale with the sparkle multiplier. Except for the
     * per-sample look delta of 19.5, each is lower than its gesture counterpart.
     */
    private static final int BASE_SPARKLE_MIN_SAMPLES = 8;
    private static final double BASE_SPARKLE_LOOK_DELTA_DEGREES = 19.5D;
    private static final double BASE_SPARKLE_MIN_TOTAL_TRAVEL_DEGREES = 245.0D;
    private static final double BASE_SPARKLE_MIN_HORIZONTAL_TRAVEL_DEGREES = 122.0D;
    private static final double BASE_SPARKLE_MIN_VERTICAL_TRAVEL_DEGREES = 54.0D;
    private static final double BASE_SPARKLE_MIN_CUMULATIVE_TURN_RADIANS = 3.77D;
    private static final double BASE_SPARKLE_MIN_NET_TURN_RADIANS = 1.63D;

    /**
     * Per-gesture state: timestamps of the first and latest samples, the sample count and the
     * travel and turn totals. reset sets all of them back to zero.
     */
    private boolean active;
    private long gestureStartTimeMs;
    private long lastMovementTimeMs;
    private int significantSamples;
    private double totalTravelDegrees;
    private double horizontalTravelDegrees;
    private double verticalTravelDegrees;
    private double cumulativeTurnRadians;
    private double netTurnRadians;
    /**
     * The previous sample's deltas, used to measure how much the movement direction turned.
     */
    private boolean hasPreviousMotion;
    private double previousYawDelta;
    private double previousPitchDelta;

    /**
     * Uses the shared config instance.
     */
    boolean recordLookChange(double yawDelta, double pitchDelta, long nowMs) {
        return recordLookChange(yawDelta, pitchDelta, nowMs, GoCatchConfig.getInstance());
    }

    /**
     * Returns true only when this sample is itself at least the sparkle look delta and the whole
     * gesture meets the sparkle thresholds.
     */
    boolean recordLookChange(double yawDelta, double pitchDelta, long nowMs, GoCatchConfig config) {
        // Movement size is the Euclidean length of the yaw and pitch change; for example, (3, 4)
        // gives 5.
        double movementMagnitude = Math.hypot(yawDelta, pitchDelta);
        // A change below the threshold is ignored, but it can still end a gesture that has gone
        // idle too long.
        if (movementMagnitude < gestureLookDeltaDegrees(config)) {
            expireIfIdle(nowMs, config);
            return false;
        }

        // The first sample, or one after a gap longer than the idle limit, wipes the totals and
        // starts a new gesture.
        if (!active || nowMs - lastMovementTimeMs > gestureMaxIdleTimeMs(config)) {
            beginGesture(nowMs);
        }

        lastMovementTimeMs = nowMs;
        significantSamples++;
        totalTravelDegrees += movementMagnitude;
        horizontalTravelDegrees += Math.abs(yawDelta);
        verticalTravelDegrees += Math.abs(pitchDelta);

        if (hasPreviousMotion) {
            // The signed angle between the previous and current movement vectors. For example,
            // previous (10, 0) and current (0, 10) give cross 100 and dot 0, so atan2 returns
            // about 1.571 (a quarter turn).
            double cross = (previousYawDelta * pitchDelta) - (previousPitchDelta * yawDelta);
            double dot = (previousYawDelta * yawDelta) + (previousPitchDelta * pitchDelta);
            // Skipped when both are near zero, which stays finite anyway, so no turn is counted.
            if (Math.abs(cross) > 1.0E-6D || Math.abs(dot) > 1.0E-6D) {
                double signedTurn = Math.atan2(cross, dot);
                // Cumulative turning adds absolute angles, while net turning keeps the sign.
                // Circling one way keeps them close; zigzagging back and forth cancels the net.
                cumulativeTurnRadians += Math.abs(signedTurn);
                netTurnRadians += signedTurn;
            }
        }

        previousYawDelta = yawDelta;
        previousPitchDelta = pitchDelta;
        hasPreviousMotion = true;
        return movementMagnitude >= sparkleLookDeltaDegrees(config) && shouldShowGestureParticles(nowMs, config);
    }

    boolean hasCurveGesture(long nowMs) {
        return hasCurveGesture(nowMs, GoCatchConfig.getInstance());
    }

    /**
     * Has a side effect: a gesture idle past the limit is reset here.
     */
    boolean hasCurveGesture(long nowMs, GoCatchConfig config) {
        if (!active) {
            return false;
        }

        if (nowMs - lastMovementTimeMs > gestureMaxIdleTimeMs(config)) {
            reset();
            return false;
        }

        // Duration runs from the first significant sample to the latest one, not up to nowMs.
        long gestureDurationMs = lastMovementTimeMs - gestureStartTimeMs;
        if (gestureDurationMs < gestureMinTimeMs(config)) {
            return false;
        }

        if (significantSamples < gestureMinSamples(config)) {
            return false;
        }

        boolean enoughTravel = totalTravelDegrees >= gestureMinTotalTravelDegrees(config)
            && horizontalTravelDegrees >= gestureMinHorizontalTravelDegrees(config)
            && verticalTravelDegrees >= gestureMinVerticalTravelDegrees(config);
        boolean enoughTurning = hasEnoughTurning(
            gestureMinCumulativeTurnRadians(config),
            gestureMinNetTurnRadians(config),
            gestureMinTurnConsistencyRatio(config)
        );

        return enoughTravel && enoughTurning;
    }

    boolean shouldShowGestureParticles(long nowMs) {
        return shouldShowGestureParticles(nowMs, GoCatchConfig.getInstance());
    }

    /**
     * Also resets an idle gesture, like hasCurveGesture, but applies the sparkle thresholds and
     * has no minimum duration.
     */
    boolean shouldShowGestureParticles(long nowMs, GoCatchConfig config) {
        if (!active) {
            return false;
        }

        if (nowMs - lastMovementTimeMs > gestureMaxIdleTimeMs(config)) {
            reset();
            return false;
        }

        return significantSamples >= sparkleMinSamples(config)
            && totalTravelDegrees >= sparkleMinTotalTravelDegrees(config)
            && horizontalTravelDegrees >= sparkleMinHorizontalTravelDegrees(config)
            && verticalTravelDegrees >= sparkleMinVerticalTravelDegrees(config)
            && hasEnoughTurning(
            sparkleMinCumulativeTurnRadians(config),
            sparkleMinNetTurnRadians(config),
            sparkleMinTurnConsistencyRatio(config)
        );
    }

    void reset() {
        active = false;
        gestureStartTimeMs = 0L;
        lastMovementTimeMs = 0L;
        significantSamples = 0;
        totalTravelDegrees = 0.0D;
        horizontalTravelDegrees = 0.0D;
        verticalTravelDegrees = 0.0D;
        cumulativeTurnRadians = 0.0D;
        netTurnRadians = 0.0D;
        hasPreviousMotion = false;
        previousYawDelta = 0.0D;
        previousPitchDelta = 0.0D;
    }

    /**
     * Starts from a full reset so no turn is measured against a sample from the previous gesture.
     */
    private void beginGesture(long nowMs) {
        reset();
        active = true;
        gestureStartTimeMs = nowMs;
        lastMovementTimeMs = nowMs;
    }

    private void expireIfIdle(long nowMs, GoCatchConfig config) {
        if (active && nowMs - lastMovementTimeMs > gestureMaxIdleTimeMs(config)) {
            reset();
        }
    }

    /**
     * All three conditions must hold. The cumulative check comes first, and callers pass minimums
     * of at least 0.10, so the ratio never divides by zero.
     */
    private boolean hasEnoughTurning(double minimumCumulativeTurnRadians,
                                     double minimumNetTurnRadians,
                                     double minimumTurnConsistencyRatio) {
        if (cumulativeTurnRadians < minimumCumulativeTurnRadians) {
            return false;
        }

        double absoluteNetTurn = Math.abs(netTurnRadians);
        if (absoluteNetTurn < minimumNetTurnRadians) {
            return false;
        }

        // For example, a cumulative turn of 5.0 with a net of 3.5 gives 0.7, which passes the
        // default 0.64.
        return absoluteNetTurn / cumulativeTurnRadians >= minimumTurnConsistencyRatio;
    }

    /**
     * Example: multiplier 1.5 gives round(220 × 1.5) = 330 ms, and the result is never below 120.
     */
    private static long gestureMinTimeMs(GoCatchConfig config) {
        return scaledLong(BASE_GESTURE_MIN_TIME_MS, detectionMultiplier(config), 120L);
    }

    /**
     * Unlike the other thresholds, this one divides by the multiplier. A multiplier of 2 gives
     * 110, clamped up to 120. A multiplier of 0.25 is raised to 0.60, giving round(366.7) = 367.
     */
    private static long gestureMaxIdleTimeMs(GoCatchConfig config) {
        double multiplier = Math.max(0.60D, detectionMultiplier(config));
        return clampLong(Math.round(BASE_GESTURE_MAX_IDLE_TIME_MS / multiplier), 120L, 500L);
    }

    /**
     * Rounded up: multiplier 1.25 gives ceil(12.5) = 13 samples.
     */
    private static int gestureMinSamples(GoCatchConfig config) {
        return scaledInt(BASE_GESTURE_MIN_SAMPLES, detectionMultiplier(config), 1);
    }

    private static double gestureLookDeltaDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_LOOK_DELTA_DEGREES, detectionMultiplier(config), 1.0D);
    }

    private static double gestureMinTotalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_TOTAL_TRAVEL_DEGREES, detectionMultiplier(config), 1.0D);
    }

    private static double gestureMinHorizontalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_HORIZONTAL_TRAVEL_DEGREES, detectionMultiplier(config), 1.0D);
    }

    private static double gestureMinVerticalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_VERTICAL_TRAVEL_DEGREES, detectionMultiplier(config), 1.0D);
    }

    private static double gestureMinCumulativeTurnRadians(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_CUMULATIVE_TURN_RADIANS, detectionMultiplier(config), 0.10D);
    }

    private static double gestureMinNetTurnRadians(GoCatchConfig config) {
        return scaledDouble(BASE_GESTURE_MIN_NET_TURN_RADIANS, detectionMultiplier(config), 0.10D);
    }

    private static double gestureMinTurnConsistencyRatio(GoCatchConfig config) {
        return scaledTurnConsistency(BASE_GESTURE_MIN_TURN_CONSISTENCY_RATIO, detectionMultiplier(config));
    }

    private static int sparkleMinSamples(GoCatchConfig config) {
        return scaledInt(BASE_SPARKLE_MIN_SAMPLES, sparkleMultiplier(config), 1);
    }

    private static double sparkleLookDeltaDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_LOOK_DELTA_DEGREES, sparkleMultiplier(config), 1.0D);
    }

    private static double sparkleMinTotalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_MIN_TOTAL_TRAVEL_DEGREES, sparkleMultiplier(config), 1.0D);
    }

    private static double sparkleMinHorizontalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_MIN_HORIZONTAL_TRAVEL_DEGREES, sparkleMultiplier(config), 1.0D);
    }

    private static double sparkleMinVerticalTravelDegrees(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_MIN_VERTICAL_TRAVEL_DEGREES, sparkleMultiplier(config), 1.0D);
    }

    private static double sparkleMinCumulativeTurnRadians(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_MIN_CUMULATIVE_TURN_RADIANS, sparkleMultiplier(config), 0.10D);
    }

    private static double sparkleMinNetTurnRadians(GoCatchConfig config) {
        return scaledDouble(BASE_SPARKLE_MIN_NET_TURN_RADIANS, sparkleMultiplier(config), 0.10D);
    }

    /**
     * Uses the gesture's base ratio, shifted by the sparkle multiplier instead of the difficulty
     * one.
     */
    private static double sparkleMinTurnConsistencyRatio(GoCatchConfig config) {
        return scaledTurnConsistency(BASE_GESTURE_MIN_TURN_CONSISTENCY_RATIO, sparkleMultiplier(config));
    }

    private static double detectionMultiplier(GoCatchConfig config) {
        return clampMultiplier(config != null ? config.getCurveDifficultyMultiplier() : 1.0D);
    }

    /**
     * With a null config this falls back to detectionMultiplier, which then yields 1.
     */
    private static double sparkleMultiplier(GoCatchConfig config) {
        return clampMultiplier(config != null ? config.getCurveSparkleThresholdMultiplier() : detectionMultiplier(config));
    }

    /**
     * NaN or infinite values become 1, and anything below 0.25 is raised to 0.25.
     */
    private static double clampMultiplier(double value) {
        if (!Double.isFinite(value)) {
            return 1.0D;
        }

        return Math.max(0.25D, value);
    }

    private static int scaledInt(int baseValue, double multiplier, int minimumValue) {
        return Math.max(minimumValue, (int) Math.ceil(baseValue * multiplier));
    }

    private static long scaledLong(long baseValue, double multiplier, long minimumValue) {
        return Math.max(minimumValue, Math.round(baseValue * multiplier));
    }

    private static long clampLong(long value, long minimumValue, long maximumValue) {
        return Math.max(minimumValue, Math.min(maximumValue, value));
    }

    private static double scaledDouble(double baseValue, double multiplier, double minimumValue) {
        return Math.max(minimumValue, baseValue * multiplier);
    }

    /**
     * Moves the ratio by at most ±0.049 and keeps it within 0.10 to 0.95. Multiplier 1 keeps 0.64,
     * multiplier 2 gives 0.64 + 0.35 × 0.14 = 0.689, and multiplier 0.25 gives 0.591.
     */
    private static double scaledTurnConsistency(double baseValue, double multiplier) {
        double adjustedValue = baseValue + (Math.max(-0.35D, Math.min(0.35D, multiplier - 1.0D)) * 0.14D);
        return Math.max(0.10D, Math.min(0.95D, adjustedValue));
    }
}
