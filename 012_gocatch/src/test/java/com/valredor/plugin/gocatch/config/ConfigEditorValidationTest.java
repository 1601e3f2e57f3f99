/*
 * Checks validateEditorValues, which turns editor field strings and typed overrides into either
 * per-field error messages or a draft config built on defaults.
 */
package com.valredor.plugin.gocatch.config;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ConfigEditorValidationTest {
    /**
     * Each row sends one field, and the first error must name that field. For example, ringMinSize
     * 2.0 is above the default maximum 1.5, and greatThreshold 1.6 is above the default nice
     * threshold 1.5.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
        "ringMaxSize;abc;ringMaxSize=must be a finite number",
        "targetingRange;0;targetingRange=must be greater than 0",
        "niceColor;#12345;niceColor=must be a 6-digit hex color",
        "ringMinSize;2.0;ringMinSize=must be less than or equal to ringMaxSize",
        "greatThreshold;1.6;greatThreshold=must be between ringMinSize and niceThreshold",
        "ringVisibilityMode;sometimes;ringVisibilityMode=expected wild_and_battle, wild_only, or battle_only",
        "ringDimensionWhitelist;*, minecraft:overworld;ringDimensionWhitelist=use either * or explicit dimension ids",
        "ringDimensionWhitelist;minecraft:overworld, Bad Id!;ringDimensionWhitelist=must use valid dimension ids like minecraft:overworld"})
    void invalidEditorValueIsReportedForItsField(String key, String value, String error) {
        Map<String, String> errors = GoCatchConfigSchema.validateEditorValues(Map.of(key, value), Map.of()).errors();
        assertEquals(error, errors.entrySet().iterator().next().toString(), errors.toString());
    }

    @Test
    void validEditorValuesMakeTheDraftAndMissingOnesKeepDefaults() {
        // The second map carries a typed boolean. A 0x-prefixed colour is accepted, and the
        // whitelist is comma-separated with spaces allowed.
        GoCatchConfigSchema.EditorValidation v = GoCatchConfigSchema.validateEditorValues(
            Map.of("niceColor", "0x00ff00", "ringDimensionWhitelist", "minecraft:overworld, minecraft:the_nether",
                "ringVisibilityMode", "battle_only"), Map.of("enabled", false));
        assertEquals(Map.of(), v.errors());
        GoCatchConfig c = v.config();
        assertEquals(0x00FF00, c.getNiceColor());
        assertFalse(c.isEnabled());
        // Fields that are not given keep defaults, for example battle log messages on and ring
        // maximum 1.5.
        assertTrue(c.showBattleLogMessages());
        assertEquals(1.5, c.getRingMaxSize());
        // the_end is outside the given whitelist, and battle_only shows no ring for a target
        // outside battle.
        assertFalse(c.isRingEnabledInDimension("minecraft:the_end"));
        assertFalse(c.allowsRingForBattleTarget(false));
    }
}
