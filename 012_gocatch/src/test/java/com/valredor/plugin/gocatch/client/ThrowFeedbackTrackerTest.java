/*
 * Follows one feedback entry tick by tick through its whole lifetime to check its fade-in, rise,
 * fade-out and removal.
 */
package com.valredor.plugin.gocatch.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ThrowFeedbackTrackerTest {
    @Test
    void feedbackFadesInRisesFadesOutAndExpires() {
        // The tracker is a shared instance, so entries added here stay until ticking removes them.
        ThrowFeedbackTracker tracker = ThrowFeedbackTracker.getInstance();
        tracker.addFeedback(7, 0, 0, 0, "Nice Throw!", 0x55FF55);
        tracker.addFeedback(7, 0, 0, 0, "Curve Ball!", 0xFF69B4);
        ThrowFeedbackTracker.ActiveFeedback first = tracker.getActiveFeedback().get(0);
        // The second entry with the same first argument starts 0.3 above the first.
        assertEquals(0.3, tracker.getActiveFeedback().get(1).getFloatOffset(), 1e-9, "stacked above the first");
        float[] alphas = new float[40];
        for (int age = 0; age < 40; age++) {
            alphas[age] = first.getFadeAlpha();
            if (age == 20) assertEquals(0.3, first.getFloatOffset(), 1e-9);
            tracker.tick();
        }
        // The alpha is 0.25 at age 0 and 1 − 3/40 by age 3, then 0.5 at age 20 and 0.05 at age 39.
        assertEquals(0.25f, alphas[0]);
        assertEquals(1 - 3 / 40f, alphas[3], 1e-6);
        assertEquals(0.5f, alphas[20], 1e-6);
        assertEquals(0.05f, alphas[39], 1e-6);
        // After forty ticks both entries have expired.
        assertTrue(tracker.getActiveFeedback().isEmpty());
    }
}
