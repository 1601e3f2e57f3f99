/*
 * Holds the floating feedback texts. Each entry gets an anchor point and a stack offset when
 * added, is aged by one on every tick call and is dropped after LIFETIME_TICKS. Renderers read its
 * height and alpha from the current age, and texts for the same Pokemon stack upward by
 * STACK_SPACING each.
 */
package com.valredor.plugin.gocatch.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Floating throw feedback texts that rise and fade over a short lifetime.
 */
public final class ThrowFeedbackTracker {
    private static final int LIFETIME_TICKS = 40;
    private static final int FADE_IN_TICKS = 4;
    private static final double RISE_DISTANCE = 0.6;
    private static final double STACK_SPACING = 0.3;
    private static final float MIN_ALPHA = 0.05F;

    private static ThrowFeedbackTracker instance;

    /**
     * Changed only through addFeedback and tick. Readers get a read-only view of this same list,
     * so it changes as ticks run.
     */
    private final List<ActiveFeedback> activeFeedback = new ArrayList<>();

    public static ThrowFeedbackTracker getInstance() {
        if (instance == null) {
            instance = new ThrowFeedbackTracker();
        }
        return instance;
    }

    private ThrowFeedbackTracker() {
    }

    void addFeedback(int pokemonEntityId, double anchorX, double anchorY, double anchorZ, String text, int color) {
        // Counts the live entries for the same Pokemon, so a third text on one Pokemon starts 2 ×
        // 0.3 = 0.6 higher. Expired entries free their slot for later texts.
        int stackIndex = 0;
        for (ActiveFeedback feedback : activeFeedback) {
            if (feedback.pokemonEntityId == pokemonEntityId) {
                stackIndex++;
            }
        }
        activeFeedback.add(new ActiveFeedback(pokemonEntityId, anchorX, anchorY, anchorZ, text, color, stackIndex * STACK_SPACING));
    }

    public void tick() {
        // The age is raised before the test, so an entry is removed on the 40th tick call after
        // being added. Ages 1 to 39 are visible after the first tick.
        activeFeedback.removeIf(feedback -> ++feedback.ageTicks >= LIFETIME_TICKS);
    }

    public List<ActiveFeedback> getActiveFeedback() {
        return Collections.unmodifiableList(activeFeedback);
    }

    public static final class ActiveFeedback {
        private final int pokemonEntityId;
        private final double anchorX;
        private final double anchorY;
        private final double anchorZ;
        private final String text;
        private final int color;
        private final double stackOffset;
        /**
         * Starts at 0 and is changed only by the tracker's tick.
         */
        private int ageTicks;

        private ActiveFeedback(int pokemonEntityId, double anchorX, double anchorY, double anchorZ, String text, int color, double stackOffset) {
            this.pokemonEntityId = pokemonEntityId;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.anchorZ = anchorZ;
            this.text = text;
            this.color = color;
            this.stackOffset = stackOffset;
        }

        public int getPokemonEntityId() {
            return pokemonEntityId;
        }

        public double getAnchorX() {
            return anchorX;
        }

        public double getAnchorY() {
            return anchorY;
        }

        public double getAnchorZ() {
            return anchorZ;
        }

        public double getFloatOffset() {
            // Rises linearly by RISE_DISTANCE over the lifetime, on top of the stack offset: at
            // age 20 with offset 0.3, this gives 0.3 + 0.6 × 20 / 40 = 0.6.
            return stackOffset + RISE_DISTANCE * ageTicks / LIFETIME_TICKS;
        }

        public float getFadeAlpha() {
            // Fades in over the first four ages: age 0 gives 1/4 = 0.25, and age 3 reaches 1.
            float fadeIn = Math.min(1.0F, (float) (ageTicks + 1) / FADE_IN_TICKS);
            float fadeOut = 1.0F - (float) ageTicks / LIFETIME_TICKS;
            // Takes the lower of the two ramps, floored at MIN_ALPHA: at age 39 the fade-out is
            // 0.025, so 0.05 is returned.
            return Math.max(MIN_ALPHA, Math.min(fadeIn, fadeOut));
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }
    }
}
