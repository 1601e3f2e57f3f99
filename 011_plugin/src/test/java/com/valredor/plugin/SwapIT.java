/*
 * Drives a client that attacks a player before and after holding a mace, then attacks a pig, and
 * checks the colour and position of every dust particle printed.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwapIT {
    @Test
    void hittingAPlayerBurstsDustColouredByTheWeapon(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "client",
                "join play.example.org:25565",
                "spawn minecraft:player 1 64 1 Alex", "spawn minecraft:pig 3 64 3",
                "attack Alex", "hold minecraft:mace", "attack Alex", "attack pig");
        // Captures the hex colour, skips one token, then captures the next three numbers, which
        // the check below treats as x, y and z.
        Matcher m = Pattern.compile("\\[particle] minecraft:dust color=#(\\w+) \\S+ (\\S+) (\\S+) (\\S+) ").matcher(out);
        StringBuilder colours = new StringBuilder();
        while (m.find()) {
            colours.append(m.group(1)).append(' ');
            double x = Double.parseDouble(m.group(2)), y = Double.parseDouble(m.group(3)), z = Double.parseDouble(m.group(4));
            // Each particle must lie within 0.31 of Alex's x and z of 1, and between heights 64
            // and 65.81.
            assertTrue(Math.abs(x - 1) <= 0.31 && y >= 64 && y <= 65.81 && Math.abs(z - 1) <= 0.31, m.group());
        }
        // Fifteen particles of the first colour for the first hit, fifteen of the second after the
        // mace, and none for the pig, so exactly 30 in all.
        assertEquals("FF0000 ".repeat(15) + "0066FF ".repeat(15), colours.toString(), out);
        assertTrue(!out.contains("[error]") && out.contains("[spawn] pig"), out);
    }
}
