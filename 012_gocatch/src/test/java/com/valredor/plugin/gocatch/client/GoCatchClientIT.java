/*
 * Runs a scripted client in a temporary directory through LauncherProcess. It checks the ring
 * shown over a wild target, its colour and placement, the throw report, sound, particles, the
 * floating feedback text, and curve ball gestures. Each run writes the config file first and fails
 * on any exception or error line. lines then filters output by substring, and rings reduces ring
 * draws to their colours in order.
 */
package com.valredor.plugin.gocatch.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GoCatchClientIT {
    // ring radius between 0.5 and 0.6: inside the ring a throw is always GREAT; bonuses of 1 rescue no failed capture
    static final String GREAT_ONLY = "ringMinSize=0.5\nringMaxSize=0.6\nexcellentThreshold=0.5\ngreatThreshold=0.6\nniceThreshold=0.6\n"
        + "greatCatchBonus=1\ncurveCatchBonus=1\n";
    // catch rate 0: the capture roll always fails, so the Pokemon stays to be drawn at
    static final String START = "singleplayer\nhold cobblemon:poke_ball\nspawn cobblemon:pikachu 0.5 64 4 level=5 catch_rate=0";
    /**
     * Two ticks after the look change let targeting update before the next command.
     */
    static final String AIM = "look 0 19\ntick 2";
    @TempDir Path dir;

    String run(String config, String... lines) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cobblemongocatch.properties"), config);
        // Arguments may hold several newline-separated commands, so they are joined and split
        // again into one command each.
        String out = LauncherProcess.run(dir, "client", String.join("\n", lines).split("\n"));
        assertFalse(out.contains("Exception") || out.contains("[error]"), out);
        return out;
    }

    static List<String> lines(String out, String part) {
        List<String> found = new ArrayList<>();
        // Matching is by substring, so a part may pick up several kinds of line.
        for (String line : out.split("\n")) if (line.contains(part)) found.add(line);
        return found;
    }

    /** The colour of each ring drawn (one per render). */
    static String rings(String out) {
        // Lines with depthTest=true are taken as ring draws, and the regex keeps only the color=
        // token of each.
        return String.join("|", lines(out, "depthTest=true").stream().map(l -> l.replaceAll(".*(color=\\S+).*", "$1")).toList());
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
        "'';color=1.00,1.00,1.00,0.85|color=1.00,0.65,0.00,0.85",
        "ringVisibilityMode=battle_only;''",
        "ringDimensionWhitelist=minecraft:the_nether;''",
        "'ringDimensionBlacklistMode=true\nringDimensionWhitelist=';color=1.00,1.00,1.00,0.85|color=1.00,0.65,0.00,0.85",
        "'ringDimensionBlacklistMode=true\nringDimensionWhitelist=minecraft:overworld';''"})
    void targetsAWildPokemonInTheConeAndGradesTheRing(String extra, String expected) throws Exception {
        // There are three renders: looking level with the target in the cone, aimed, then turned
        // 90 degrees away. By default the first two draw a white ring and then the orange graded
        // one, and the third draws nothing. Battle-only mode, a nether-only whitelist, or a
        // blacklisted overworld hide every ring, while blacklist mode with an empty list hides
        // none.
        String out = run(GREAT_ONLY + extra, START, "look 0 0\ntick 2\nrender", AIM, "render\nlook 90 0\ntick\nrender");
        assertEquals(expected, rings(out));
    }

    @Test
    void rendersTheRingAtTheTargetAndTheFeedback() throws Exception {
        // After the throw a fresh ball is held so the ring is drawn again at the target, and the
        // GREAT text is drawn exactly once.
        String out = run(GREAT_ONLY, START, AIM, "use\ntick 6\nhold cobblemon:poke_ball\ntick\nrender");
        assertTrue(out.contains("color=1.00,0.65,0.00,0.85 center=0.00,-1.06,3.05"), out);
        assertEquals(1, lines(out, "[draw] text \"Great Throw!\"").size(), out);
    }

    @Test
    void reportsTheThrowBeforeTheBallLands() throws Exception {
        String out = run(GREAT_ONLY, START, AIM, "use\ntick 6");
        // the server's answer to the GREAT report comes as the ball hits
        assertTrue(out.contains("[throw] Player threw a Poke Ball at pikachu\n[sound] cobblemongocatch:throw_quality"), out);
    }

    @Test
    void playsEffectsAndFadesTheFeedbackText() throws Exception {
        String out = run(GREAT_ONLY, START, AIM, "use\ntick 6\nrender\ntick 20\nrender\ntick 20\nrender");
        // The GREAT sound plays close to the spawn point at pitch 1.20.
        assertTrue(out.contains("[sound] cobblemongocatch:throw_quality 0.50 64.40 4.00 players volume 1.00 pitch 1.20"), out);
        // A GREAT throw gives twelve medium sparkles.
        assertEquals(12, lines(out, "[particle] cobblemongocatch:medium_sparkle").size(), out);
        List<String> texts = lines(out, "[draw] text \"Great Throw!\"");
        assertEquals(2, texts.size(), out);
        // Fields 6 and 9 of a text draw line are read as its height and its #-prefixed hex colour.
        String[] young = texts.get(0).split(" "), old = texts.get(1).split(" ");
        assertTrue(Double.parseDouble(old[6]) > Double.parseDouble(young[6]), "rises: " + texts);
        // The later draw must sit higher and have a smaller colour value, which the test reads as
        // more faded.
        assertTrue(Long.parseLong(old[9].substring(1), 16) < Long.parseLong(young[9].substring(1), 16), "fades: " + texts);
    }

    @Test
    void circlingTheViewMakesACurveBallWithATrail() throws Exception {
        // Twelve yaw steps of 25 degrees form a swipe at the aiming pitch. Seventeen points on a
        // 35-degree circle round that pitch form the curve gesture.
        StringBuilder swipe = new StringBuilder(), circle = new StringBuilder();
        for (int i = 0; i < 12; i++) swipe.append("look ").append(i * 25).append(" 19\ntick\n");
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 4;
            circle.append("look ").append(35 * Math.cos(t)).append(' ').append(19 + 35 * Math.sin(t)).append("\ntick\n");
        }
        String out = run(GREAT_ONLY, START, swipe + "tick 6\nscreen", circle + "look 0 19\ntick\nuse\ntick 8");
        // The last screen report marks where circling starts and the first throw line marks the
        // hit. The assertions below slice the output at these two points.
        int circling = out.lastIndexOf("[screen] none"), thrown = out.indexOf("[throw]");
        assertFalse(out.substring(0, circling).contains("sparkle"), out);
        assertTrue(out.substring(circling, thrown).contains("[particle] cobblemongocatch:low_sparkle"), out);
        assertTrue(out.substring(thrown).contains("[particle] cobblemongocatch:full_sparkle"), out);
        // A curve throw is expected to play at pitch 1.60, not the 1.20 of a plain GREAT throw.
        assertTrue(out.contains("pitch 1.60"), out);
        // The first full sparkle after circling starts must come before the throw line, so the
        // trail shows while the ball is still in flight.
        int trail = out.indexOf("full_sparkle", circling);
        assertTrue(trail > 0 && trail < thrown, "trail before the hit: " + out);
    }
}
