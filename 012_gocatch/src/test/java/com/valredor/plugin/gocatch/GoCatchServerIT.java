/*
 * Starts a dedicated server through LauncherProcess with scripted console lines and asserts on its
 * text output. The areas covered are: config creation, migration from the legacy file name and
 * validation; the debug command; throw feedback that needs a fresh graded report; hologram expiry;
 * and capture rescue. Each test gets its own temporary directory, so config files never carry over
 * between tests. run optionally writes a config file first and returns the whole output as one
 * string.
 */
package com.valredor.plugin.gocatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valredor.plugin.gocatch.config.GoCatchConfig;
import com.valredor.plugin.gocatch.config.GoCatchConfigSchema;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server-side jobs of issue 10 through the launcher (dedicated server). */
class GoCatchServerIT {
    @TempDir
    Path dir;

    /**
     * A config file is written under config/ only when file is non-null. Passing null starts the
     * server with no file, so it has to create the defaults itself.
     */
    String run(String file, String config, String... lines) throws Exception {
        if (file != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config").resolve(file), config);
        }
        return LauncherProcess.run(dir, "server", lines);
    }

    /**
     * Pattern.quote makes s literal, and limit -1 keeps trailing empty parts. For example, "a|b|"
     * split on "|" gives three parts, so the count is 2.
     */
    static long count(String out, String s) {
        return out.split(Pattern.quote(s), -1).length - 1;
    }

    @Test
    void configIsWrittenMigratedAndValidated() throws Exception {
        Path cfg = dir.resolve("config/cobblemongocatch.properties");
        // A first start with no file must write exactly what serialize produces for a fresh
        // default config.
        run(null, null, "list");
        assertEquals(GoCatchConfigSchema.serialize(new GoCatchConfig()), Files.readString(cfg));
        Files.delete(cfg);
        // The legacy name is migrated to cobblemongocatch.properties. Along the way, valid values
        // are kept, the unparsable niceThreshold is reverted with a logged message, and bogusKey
        // is dropped.
        String out = run("cobblemon-gocatch.properties", "enabled=false\nniceThreshold=abc\nbogusKey=1\ntargetingRange=12.5\ngreatThreshold=5");
        assertTrue(out.contains("Invalid config value 'abc' for 'niceThreshold'"), out);
        assertTrue(out.contains("Ignoring unknown config key 'bogusKey'"), out);
        // greatThreshold=5 parses but is out of range, so its message quotes no value, unlike the
        // unparsable "abc".
        assertTrue(out.contains("Invalid config value for 'greatThreshold'"), out);
        String written = Files.readString(cfg);
        // Each entry is matched with a newline on both sides so that it can't match a prefix of a
        // longer value. The reverted defaults here are 1.5 and 0.8.
        for (String kv : List.of("enabled=false", "targetingRange=12.5", "niceThreshold=1.5", "greatThreshold=0.8")) {
            assertTrue(written.contains("\n" + kv + "\n"), written);
        }
        assertFalse(written.contains("bogusKey"), written);
        // After a successful migration the legacy file is gone.
        assertFalse(Files.exists(dir.resolve("config/cobblemon-gocatch.properties")));
        // a legacy file that can't be read (not UTF-8) is kept, and no defaults take the new file's place
        Files.delete(cfg);
        // Encoded as ISO-8859-1, the accented letter is not valid UTF-8, so reading the legacy
        // file fails.
        Files.write(dir.resolve("config/cobblemon-gocatch.properties"), "hologramNiceMessage=Tr\u00e8s bien!".getBytes("ISO-8859-1"));
        out = run(null, null, "list");
        assertTrue(out.contains("Failed to load config"), out);
        assertTrue(Files.exists(dir.resolve("config/cobblemon-gocatch.properties")) && !Files.exists(cfg), out);
    }

    @Test
    void debugCommandShowsLoadedConfig() throws Exception {
        // The debug line prints the loaded values with doubles at two decimals. Keys not in the
        // file show defaults, such as ringMax 1.50 and 60 hologram ticks.
        String out = run("cobblemongocatch.properties", "enabled=false\ntargetingRange=12.5\nringMinSize=0.3",
            "join Steve", "Steve /gocatchdebug");
        assertTrue(out.contains("[feedback Steve] [GoCatchDebug] marker=release-1.0.1 version=1.0.1 enabled=false "
            + "targetingRange=12.50 ringMin=0.30 ringMax=1.50 "), out);
        assertTrue(out.contains("hologramDurationTicks=60 hologramMode=armorstand hologramHeight=-1.00"), out);
    }

    @Test
    void throwFeedbackNeedsAFreshGradedReport() throws Exception {
        // catch_rate=0 makes every capture fail, so the same Pokemon can be thrown at repeatedly.
        // The sequence is: a NONE report gives nothing; a NICE report is stale after 51 ticks; a
        // throw with no new report gives nothing; only the GREAT curve report gives feedback.
        String out = run(null, null, "join Steve", "Steve spawn-pokemon pidgey catch_rate=0",
            "Steve report-throw pidgey NONE", "Steve throw pidgey",
            "Steve report-throw pidgey NICE", "tick 51", "Steve throw pidgey",
            "Steve throw pidgey",
            "Steve report-throw pidgey GREAT curve", "Steve throw pidgey", "list");
        // The single graded throw sends two payloads, one for GREAT and one for CURVE.
        assertEquals(2, count(out, "[payload to Steve] cobblemongocatch:throw_quality"), out);
        assertTrue(out.contains("ThrowQualityPayload[quality=GREAT") && out.contains("ThrowQualityPayload[quality=CURVE"), out);
        // Quality and curve share one armor stand, whose name joins both.
        assertEquals(1, count(out, "Armor Stand"), out);
        assertTrue(out.contains("Armor Stand 'GREAT! + CURVE!'"), out);
        assertTrue(out.contains(" invisible no-gravity tags=[gocatch_hologram]"), out);

        // With enabled=false the capture still runs as usual, but no payload or hologram appears.
        out = run("cobblemongocatch.properties", "enabled=false", "join Steve", "Steve spawn-pokemon pidgey catch_rate=0",
            "Steve report-throw pidgey GREAT curve", "Steve throw pidgey", "list");
        assertTrue(out.contains("[capture] pidgey: catch rate 0.0, 0 shake(s), broke free"), out);
        assertFalse(out.contains("[payload") || out.contains("Armor Stand"), out);
    }

    @Test
    void hologramsAreDiscardedAfterSixtyTicks() throws Exception {
        // Listing after 59 ticks and again after one more tick brackets the 60-tick hologram
        // lifetime.
        String out = run(null, null, "join Steve", "Steve spawn-pokemon pidgey catch_rate=0",
            "Steve report-throw pidgey EXCELLENT", "Steve throw pidgey", "tick 59", "list", "tick 1", "list");
        // The player is listed both times, while the hologram shows up only in the first listing.
        assertEquals(2, count(out, "[entity] Steve"), out);
        assertEquals(1, count(out, "Armor Stand 'EXCELLENT!'"), out);
    }

    @Test
    void failedCaptureMayBeRescuedAndThrowDataIsCleared() throws Exception {
        // The first pidgey gets one NICE report but two throws. The second throw must find the
        // throw data cleared.
        List<String> lines = new ArrayList<>(List.of("join Steve", "Steve spawn-pokemon pidgey catch_rate=0",
            "Steve report-throw pidgey NICE", "Steve throw pidgey", "Steve throw pidgey"));
        for (String s : List.of("rattata", "caterpie", "weedle", "zubat", "oddish")) {
            lines.addAll(List.of("Steve spawn-pokemon " + s + " catch_rate=0", "Steve report-throw " + s + " EXCELLENT", "Steve throw " + s));
        }
        // niceCatchBonus=0.5 gives NICE a rescue chance of 0, so pidgey breaks free twice.
        // excellentCatchBonus=9 is held at 0.9, so the five EXCELLENT throws all fail with only a
        // 0.1^5 = 0.00001 chance.
        String out = run("cobblemongocatch.properties", "niceCatchBonus=0.5\nexcellentCatchBonus=9", lines.toArray(String[]::new));
        assertEquals(2, count(out, "[capture] pidgey: catch rate 0.0, 0 shake(s), broke free"), out);
        // quality=NICE appears once, so the second pidgey throw did not reuse the report.
        assertEquals(1, count(out, "quality=NICE"), out);
        assertTrue(out.contains("catch rate 0.0, 0 shake(s), caught"), out);
    }
}
