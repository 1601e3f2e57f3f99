/*
 * Places lava sources, stone and a lava cauldron around (0, 64, 0), has a player use blocks there,
 * and checks the block reports and creation log lines that result.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InfiniteLavaSourceIT {
    @Test
    void onlyFourLavaSourcesMakeAnInfiniteSource(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "server", "join Steve",
                "setblock 1 64 0 minecraft:lava", "setblock 0 64 1 minecraft:lava[level=0]",
                "setblock 1 64 1 minecraft:lava[level=3]", "setblock 0 64 0 minecraft:stone",
                "Steve use-block 0 64 1", "Steve use-block 0 64 0", "getblock 0 64 0",
                "setblock 0 64 0 minecraft:lava", "Steve use-block 0 64 1", "Steve use-block 1 64 1",
                "setblock 0 64 0 minecraft:lava_cauldron", "setblock 1 64 1 minecraft:lava",
                "Steve use-block 0 64 0", "getblock 0 64 0");
        // Only block reads and creation messages are kept, with the logger prefix stripped. The
        // stone must survive the first uses, exactly one infinite source must be logged, and the
        // cauldron position must end as level-0 lava.
        assertEquals(List.of("[block] minecraft:stone", "Infinite lava source created at (0, 64, 0)", "[block] minecraft:lava[level=0]"),
                out.lines().filter(l -> l.startsWith("[block]") || l.contains("Infinite"))
                        .map(l -> l.replace("INFO infinitelavasource - ", "")).toList(), out);
    }
}
