/*
 * Checks how the present config file is loaded at server start. A missing file gets defaults
 * written to disk. A truncated file is logged and the defaults are used in memory. Entries whose
 * id is null or blank are warned about and left out.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigIT {
    @Test
    void defaultsAreWrittenBrokenFilesFallBackAndIdlessEntriesAreSkipped(@TempDir Path a, @TempDir Path b, @TempDir Path c) throws Exception {
        String out = Santa.run(a, null, "/santapresent list");
        String file = Files.readString(a.resolve("config/santascobblemon.json"));
        assertTrue(file.contains("\"id\": \"standard\"") && file.contains("\"id\": \"legendary\""), file);
        assertTrue(out.contains("\n- standard: ") && out.contains("\n- legendary: "), out);

        out = Santa.run(b, "{\"presents\": [", "/santapresent list");
        assertTrue(out.contains("ERROR santascobblemon - Failed to read") && out.contains("\n- standard: "), out);

        out = Santa.run(c, "{\"presents\":[{\"id\":null},{\"id\":\" \"},{\"id\":\"Box\",\"description\":\"z\"}]}",
            "/santapresent list", "join Steve", "/santapresent give Steve BOX");
        assertTrue(out.contains("WARN santascobblemon - Encountered a present without an id"), out);
        assertTrue(out.contains("[feedback] Available presents:\n- Box: z\n[broadcast]"), out);
        assertTrue(out.contains("[feedback] Gave 1 present(s) to Steve"), out);
    }
}
