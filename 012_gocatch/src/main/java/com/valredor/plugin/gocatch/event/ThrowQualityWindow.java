package com.valredor.plugin.gocatch.event;

/**
 * Helper for evaluating whether a recorded throw quality is still within a valid response time window.
 */
public final class ThrowQualityWindow {

    private ThrowQualityWindow() {
    }

    public static boolean isFresh(long nowMs, long recordedAtMs, long maxAgeMs) {
        // A timestamp of zero or less means nothing was recorded.
        if (recordedAtMs <= 0 || maxAgeMs < 0) {
            return false;
        }
        long age = nowMs - recordedAtMs;
        // A recorded time in the future is stale; an age exactly maxAgeMs is still fresh.
        return age >= 0 && age <= maxAgeMs;
    }
}
