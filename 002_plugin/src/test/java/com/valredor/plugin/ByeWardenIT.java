/*
 * Places a sculk shrieker and triggers it. The four start-up log lines must appear, the shriek's
 * warden spawn attempt must be refused, and no entity line may appear in the listing.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ByeWardenIT {
    @Test
    void shriekerSpawnsNoWarden(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "server", "setblock 0 64 0 minecraft:sculk_shrieker", "shriek 0 64 0", "list");
        // Each message must carry both the logger prefix and the mod's own bracketed tag.
        for (String log : new String[] {"Loading - Natural Warden spawns are now blocked", "Sculk Shrieker alarm spawns are disabled",
                "Natural spawner spawns are disabled", "/summon and spawn eggs still work normally"}) {
            assertTrue(out.contains("byewarden - [byewarden] " + log), out);
        }
        assertTrue(out.contains("[shriek] warden spawn attempt: refused"), out);
        assertFalse(out.contains("[entity]"), out);
    }
}
