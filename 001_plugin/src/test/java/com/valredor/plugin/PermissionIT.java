/*
 * Checks that a player without operator status cannot see the present command, while the same
 * player after being opped, and the console, both get the list.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PermissionIT {
    @Test
    void onlyOperatorsAndTheConsoleMayUseTheCommand(@TempDir Path dir) throws Exception {
        String out = Santa.run(dir, null, "join Alex", "Alex /santapresent list", "op Alex", "Alex /santapresent list",
            "/santapresent list");
        assertTrue(out.contains("[error Alex] Unknown command"), out);
        assertTrue(out.contains("[feedback Alex] Available presents:") && out.contains("[feedback] Available presents:"), out);
    }
}
