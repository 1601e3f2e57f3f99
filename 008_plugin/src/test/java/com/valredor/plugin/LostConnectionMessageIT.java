/*
 * Joins a server twice and dies each time, checking that each death title is followed by the ban
 * text and that the back button leads to the title screen.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LostConnectionMessageIT {
    @Test
    void eachDeathLeavesTheWorldForTheBanScreen(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "client",
                "join play.example.org:25565", "tick", "die", "tick 3",
                "screen", "click Back to Title Screen",
                "join play.example.org:25565", "tick 2", "die", "tick 3");
        String replaced = "[screen] You Died!\n[screen] You have been banned.\n";
        // Both deaths must produce the pair. The script ends on the second death, so the output
        // must also end with it.
        assertEquals(2, out.split(java.util.regex.Pattern.quote(replaced), -1).length - 1, out);
        assertTrue(out.contains(replaced + "[screen] You have been banned.\n[screen] button \"Back to Title Screen\"\n"
                + "[screen] Title Screen\n[screen] none\n"), out);
        assertTrue(out.endsWith(replaced), out);
    }
}
