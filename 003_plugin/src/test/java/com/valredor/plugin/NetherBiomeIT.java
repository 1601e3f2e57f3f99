/*
 * Samples biomes at x 5, z 9 and checks that nether Y values from 128 to 511 give the biome found
 * at Y mod 128, while Y 512 and the overworld are untouched.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetherBiomeIT {
    @Test
    void netherRepeatsItsBiomesFrom128To511(@TempDir Path dir) throws Exception {
        String[] lines = Stream.of("the_nether 300", "the_nether 44", "the_nether 127", "the_nether 128", "the_nether 0",
                "the_nether 511", "the_nether 512", "overworld 300")
                .map(s -> "biome minecraft:" + s.replace(" ", " 5 ") + " 9").toArray(String[]::new);
        String out = LauncherProcess.run(dir, "server", lines);
        // For example, 300 maps to 44 and 511 to 127, so each pair shares a biome; substring(18)
        // strips the "[biome] minecraft:" prefix.
        assertEquals(List.of("crimson_forest", "crimson_forest", "basalt_deltas", "nether_wastes", "nether_wastes",
                "basalt_deltas", "warped_forest", "plains"),
                out.lines().filter(l -> l.startsWith("[biome] minecraft:")).map(l -> l.substring(18)).toList(), out);
    }
}
