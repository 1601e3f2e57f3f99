/*
 * Runs a scripted client through joins, leaves and /ipfinder calls, then counts the chat lines
 * printed for each server address.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IPFinderIT {
    /**
     * Counts whole-line occurrences. The -1 limit keeps trailing empty pieces, so "a\nb\na\n"
     * split on "a\n" gives three pieces and a count of 2.
     */
    static int count(String out, String line) {
        return out.split(java.util.regex.Pattern.quote(line + "\n"), -1).length - 1;
    }

    @Test
    void showsTheServerAddressOncePerConnectionAndOnCommand(@TempDir Path dir) throws Exception {
        String out = LauncherProcess.run(dir, "client",
                "/ipfinder",
                "join example.org:25570", "tick 3", "/ipfinder",
                "leave", "tick", "join example.org:25570", "tick 2",
                "join example.org", "tick",
                "join other.example.org:bad", "tick",
                "singleplayer", "tick 2", "/ipfinder");
        assertTrue(out.contains("[chat] [IP Finder] Not in a world\n"), out);
        assertEquals(2, count(out, "[chat] [IP Finder] Server IP: example.org:25570"), out);
        assertEquals(1, count(out, "[chat] Server IP: example.org:25570"), out);
        // A host with no port, or with a port that is not a number, is expected to show the port
        // 25565.
        assertEquals(1, count(out, "[chat] [IP Finder] Server IP: example.org:25565"), out);
        assertEquals(1, count(out, "[chat] [IP Finder] Server IP: other.example.org:25565"), out);
        // Four prefixed lines in total (two, plus one, plus one), so the singleplayer world adds
        // none.
        assertEquals(4, out.split("\\[IP Finder] Server IP", -1).length - 1, out);
        assertTrue(out.endsWith("[chat] [IP Finder] No server info available\n"), out);
    }
}
