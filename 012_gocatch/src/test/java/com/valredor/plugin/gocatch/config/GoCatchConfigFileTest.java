/*
 * Checks reading a properties file into a config, loading a file whose cross-field error survives
 * reverting, and that serialize and read round-trip.
 */
package com.valredor.plugin.gocatch.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoCatchConfigFileTest {
    @TempDir
    Path dir;

    /**
     * Lines are joined with newlines and read with null as the second argument.
     */
    GoCatchConfig read(String... lines) throws Exception {
        Path file = dir.resolve("c.properties");
        Files.writeString(file, String.join("\n", lines));
        return GoCatchConfigSchema.read(file, null);
    }

    @Test
    void readSkipsNoiseMapsLegacyKeysAndRevertsInvalidValues() throws Exception {
        // Comments and lines without "=" are skipped, and FALSE still parses. The five-digit
        // colour, the negative range and NaN revert to 0xFFA500, 8.0 and 1.0. Escapes are undone,
        // and the legacy showRingForWildBattleTargets=false maps to WILD_ONLY.
        GoCatchConfig c = read("# comment", "no separator", "enabled=FALSE", "greatColor=0x12AB3", "targetingRange=-1",
            "baseShrinkSpeed=NaN", "hologramNiceMessage=&aWow\\!\\\\", "showRingForWildBattleTargets=false",
            "greatThreshold=1.4", "excellentThreshold=1.45", "curveGestureMinSamples=3", "unknown=1");
        assertFalse(c.isEnabled());
        assertEquals(0xFFA500, c.getGreatColor());
        assertEquals(8.0, c.getTargetingRange());
        assertEquals(1.0, c.getBaseShrinkSpeed());
        assertEquals("&aWow!\\", c.getHologramNiceMessage());
        assertEquals(GoCatchConfig.RingVisibilityMode.WILD_ONLY, c.getRingVisibilityMode());
        // greatThreshold 1.4 stays, but excellentThreshold 1.45 above it reverts to 0.35.
        assertEquals(1.4, c.getGreatThreshold());
        assertEquals(0.35, c.getExcellentThreshold());
        // ringMinSize 2 reverts to 0.2, and niceThreshold 1.2 is read back as 1.5.
        c = read("ringMinSize=2", "niceThreshold=1.2");
        assertEquals(List.of(0.2, 1.5), List.of(c.getRingMinSize(), c.getNiceThreshold()));
    }

    @Test
    void crossFieldErrorThatDefaultsCannotClearFallsBackToDefaults() {
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            Path file = dir.resolve("cobblemongocatch.properties");
            // ringMaxSize 0.1 is below the default minimum 0.2, so reverting it alone can't clear
            // the error. load therefore falls back to full defaults, drops even the valid
            // targetingRange, and rewrites the file.
            Files.writeString(file, "ringMaxSize=0.1\ntargetingRange=12.5");
            GoCatchConfig c = new GoCatchConfig();
            c.load(file);
            assertEquals(1.5, c.getRingMaxSize());
            assertEquals(GoCatchConfigSchema.serialize(new GoCatchConfig()), Files.readString(file));
        });
    }

    @Test
    void serializeThenReadKeepsEveryValue() throws Exception {
        GoCatchConfig c = new GoCatchConfig();
        // Backslashes, repeated "!", a non-default whitelist and a height offset exercise escaping
        // and list output.
        c.setHologramCurveMessage("&d\\Curve!!");
        c.setCurveColor(0x0A0B0C);
        c.setRingDimensionWhitelist(List.of("minecraft:the_end"));
        c.setHologramHeightOffset(0.25);
        String text = GoCatchConfigSchema.serialize(c);
        // Serializing the re-read config must give identical text.
        assertEquals(text, GoCatchConfigSchema.serialize(read(text)));
    }
}
