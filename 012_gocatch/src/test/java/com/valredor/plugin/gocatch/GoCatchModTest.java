/*
 * Checks three parts of the mod's common code. The first is the rescue chance for a failed
 * capture, computed from throw data and the config's catch bonuses. The second is the battle
 * feedback text built from a throw quality and a curve flag. The third is the ids that the three
 * sparkle particle types resolve to once registered.
 */
package com.valredor.plugin.gocatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valredor.plugin.gocatch.config.GoCatchConfig;
import com.valredor.plugin.gocatch.event.ThrowHandler.ThrowData;
import java.lang.reflect.Method;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GoCatchModTest {
    /**
     * Each row sets the nice and excellent bonus to the same value, so the result depends only on
     * quality, curve and that bonus. Per the rows, EXCELLENT with bonus 9 is held at 0.9, and NICE
     * with bonus 0.5 bottoms out at 0.0. NICE with 1.07 gives 0.07.
     */
    @ParameterizedTest
    @CsvSource({"NICE, false, 1.07, 0.07", "NONE, true, 1.0, 0.2", "EXCELLENT, true, 1.25, 0.5", "NONE, false, 1.0, 0.0",
        "EXCELLENT, false, 9, 0.9", "EXCELLENT, true, 1.5, 0.8", "NICE, false, 0.5, 0.0"})
    void rescueChanceIsClampedBetweenZeroAndNinetyPercent(ThrowQuality q, boolean curve, double bonus, double expected) throws Exception {
        GoCatchConfig config = new GoCatchConfig();
        config.setNiceCatchBonus(bonus);
        config.setExcellentCatchBonus(bonus);
        // getRescueChance is reached by reflection, so renaming it or changing its parameter types
        // breaks this lookup at run time rather than at compile time.
        Method m = GoCatchMod.class.getDeclaredMethod("getRescueChance", ThrowData.class, GoCatchConfig.class);
        m.setAccessible(true);
        assertEquals(expected, (double) m.invoke(new GoCatchMod(), new ThrowData(q, curve), config), 1e-9);
    }

    @Test
    void battleFeedbackTextJoinsQualityAndCurve() {
        GoCatchConfig config = new GoCatchConfig();
        class_2561 text = GoCatchMod.formatThrowFeedbackText(ThrowQuality.GREAT, true, config);
        assertEquals("Great Throw! + Curve Ball!", text.getString());
        // Reads the colour from the first part of the returned text through the component
        // accessors and expects the configured great colour. This shows the quality phrase is
        // coloured by itself.
        assertEquals(config.getGreatColor(), text.method_10855().get(0).method_10866().method_10973().method_27716());
        // With NONE quality, neither a quality phrase nor the joining " + " appears. Only the
        // curve phrase is left.
        assertEquals("Curve Ball!", GoCatchMod.formatThrowFeedbackText(ThrowQuality.NONE, true, config).getString());
    }

    @Test
    void sparkleParticlesAreRegisteredUnderTheModId() {
        // Registration runs first, and then each particle field is looked up to get the id it is
        // registered under.
        GoCatchParticles.register();
        assertEquals("cobblemongocatch:low_sparkle", class_7923.field_41180.method_10221(GoCatchParticles.LOW_SPARKLE).toString());
        assertEquals("cobblemongocatch:medium_sparkle", class_7923.field_41180.method_10221(GoCatchParticles.MEDIUM_SPARKLE).toString());
        assertEquals("cobblemongocatch:full_sparkle", class_7923.field_41180.method_10221(GoCatchParticles.FULL_SPARKLE).toString());
    }
}
