/*
 * Plays key presses in a single-player client and checks the action bar. Key 344 changes nothing,
 * and one press of key 345 toggles the Esc lock once even when held for two ticks. Esc while
 * locked shows the locked message instead of the menu, and after unlocking, Esc opens the game
 * menu.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoEscIT {
    @Test
    void rightControlTogglesTheEscLock(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "client", "singleplayer", "key 344 down", "tick", "key 344 up",
                "key 345 down", "tick 2", "key 345 up", "tick", "esc", "key 345 down", "tick", "key 345 up", "tick", "esc");
        assertEquals(List.of("[actionbar] Esc menu locked", "[actionbar] Esc menu locked", "[actionbar] Esc menu unlocked",
                "[screen] Game Menu"),
                out.lines().filter(l -> l.startsWith("[actionbar]") || l.equals("[screen] Game Menu")).toList(), out);
    }
}
