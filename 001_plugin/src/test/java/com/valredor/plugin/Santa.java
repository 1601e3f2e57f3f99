package com.valredor.plugin;

import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;

/** Writes config/santascobblemon.json (unless null) and runs the server launcher with the lines. */
final class Santa {
    /**
     * A null config leaves the directory untouched, so the plugin starts without a file and writes
     * its defaults.
     */
    static String run(Path dir, String config, String... lines) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/santascobblemon.json"), config);
        }
        return LauncherProcess.run(dir, "server", lines);
    }
}
