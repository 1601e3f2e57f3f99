/*
 * Feeds the tracker synthetic look changes with timestamps and checks the sparkle signal, curve
 * detection, and expiry after idle time.
 */
package com.valredor.plugin.gocatch.client;

import static org.junit.jupiter.api.Assertions.*;

import com.valredor.plugin.gocatch.config.GoCatchConfig;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CurveGestureTrackerTest {
    // 16 look changes, one per 50 ms tick; a circle is an octagon of the given radius in degrees
    @ParameterizedTest
    @CsvSource({"circle, 35, true, true", "circle, 25, true, false", "circle, 5, false, false", "swipe, 25, false, false"})
    void circlesAreCurvesAndFastCirclesSparkle(String shape, double radius, boolean curve, boolean sparkles) {
        GoCatchConfig config = new GoCatchConfig();
        CurveGestureTracker tracker = new CurveGestureTracker();
        boolean sparkled = false;
        long now = 1000;
        for (int i = 1; i <= 16; i++) {
            double a = Math.PI * i / 4, b = Math.PI * (i - 1) / 4;
            // Each circle sample is the step between consecutive octagon vertices, so sixteen
            // steps go round twice. A swipe repeats the same yaw step with no pitch.
            double yaw = shape.equals("swipe") ? radius : radius * (Math.cos(a) - Math.cos(b));
            double pitch = shape.equals("swipe") ? 0 : radius * (Math.sin(a) - Math.sin(b));
            // The sparkle flag is ORed over all samples, so one true result is enough.
            sparkled |= tracker.recordLookChange(yaw, pitch, now += 50, config);
        }
        assertEquals(sparkles, sparkled);
        // Radius 35 both curves and sparkles, 25 only curves, 5 does neither, and a swipe never
        // curves.
        assertEquals(curve, tracker.hasCurveGesture(now + 50, config));
        // 50 ms after the last sample the gesture still counts, but 300 ms after, it is gone.
        assertFalse(tracker.hasCurveGesture(now + 300, config), "idle too long");
    }
}
