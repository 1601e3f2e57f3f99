/*
 * Checks how a ring size maps to a throw quality under the default thresholds, and how quality
 * names are parsed.
 */
package com.valredor.plugin.gocatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valredor.plugin.gocatch.config.GoCatchConfig;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ThrowQualityTest {
    /**
     * Every threshold is inclusive: 0.35 is still EXCELLENT, 0.8 GREAT and 1.5 NICE. Only sizes
     * above 1.5 are NONE.
     */
    @ParameterizedTest
    @CsvSource({"0.2, EXCELLENT", "0.35, EXCELLENT", "0.36, GREAT", "0.8, GREAT", "0.81, NICE", "1.5, NICE", "1.51, NONE"})
    void fromRingSizeUsesConfiguredThresholds(double ringSize, ThrowQuality expected) {
        assertEquals(expected, ThrowQuality.fromRingSize(ringSize, new GoCatchConfig()));
    }

    @ParameterizedTest
    @CsvSource(value = {"GREAT, GREAT", "CURVE, CURVE", "great, NONE", "'', NONE", "bogus, NONE", "null, NONE"}, nullValues = "null")
    void fromNameFallsBackToNone(String name, ThrowQuality expected) {
        assertEquals(expected, ThrowQuality.fromName(name));
    }
}
