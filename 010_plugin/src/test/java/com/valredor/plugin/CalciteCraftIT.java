/*
 * Starts a server, runs /calcitecraft and checks both the startup log line and the command's
 * feedback text.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalciteCraftIT {
    @Test
    void calcitecraftAnswers(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "server", "/calcitecraft");
        assertTrue(out.contains("calcitecraft - Initializing calcitecraft v1.0.0"), out);
        // Both checks search the whole output, so neither fixes where its line appears.
        assertTrue(out.contains("[feedback] Calcite Craft mod loaded!"), out);
    }
}
