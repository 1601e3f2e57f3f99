/*
 * Gives presents through the command. 130 presents must arrive as stacks of 64, 64 and 2, each
 * with its own chat line, while an unknown id, an absent player and a count above 640 are refused
 * with errors.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GiveIT {
    @Test
    void givesPresentsInStacksAndRejectsBadArguments(@TempDir Path dir) throws Exception {
        String out = Santa.run(dir, "{\"presents\":[{\"id\":\"box\"}]}", "join Steve",
            "/santapresent give Steve box 130", "/santapresent give Steve nope", "/santapresent give Bob box",
            "/santapresent give Steve box 641", "inventory Steve");
        assertTrue(out.contains("""
            [chat Steve] Santa delivered 64 present(s)!
            [chat Steve] Santa delivered 64 present(s)!
            [chat Steve] Santa delivered 2 present(s)!
            [feedback] Gave 130 present(s) to Steve
            [error] Unknown present id 'nope'. Use /santapresent list to view valid ids.
            [error] Target player is not available.
            [error] Integer must not be more than 640, found 641"""), out);
        // Slot 3 must stay empty, which shows the three refused commands added nothing to the
        // inventory.
        assertTrue(out.contains("""
            [inventory Steve] 0: 64 minecraft:player_head
            [inventory Steve] 1: 64 minecraft:player_head
            [inventory Steve] 2: 2 minecraft:player_head
            """) && !out.contains("[inventory Steve] 3:"), out);
    }
}
