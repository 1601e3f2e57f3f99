/*
 * Opens presents by using them in the air and on a block. Rewards at chance 100 must always drop
 * and those at chance 0 never, an unknown item id is logged and skipped, and each result is told
 * to the player and broadcast.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenIT {
    static final String KARP = "{\"species\":\"magikarp\",\"chance\":100}";
    /**
     * The horde present holds 37 identical magikarp entries, 36 from the repeat plus the last one,
     * so it overflows the party and PC.
     */
    static final String CONFIG = """
        {"presents":[{"id":"box","displayName":"Test Box","items":[{"itemId":"minecraft:diamond","min":2,"max":2,"chance":100},
          {"itemId":"minecraft:cookie","chance":0},{"itemId":"minecraft:nope","chance":100}],
          "cobblemon":[{"species":"eevee","level":12,"shiny":true,"chance":100},{"species":"mew","chance":0}]},
         {"id":"empty","items":[{"itemId":"minecraft:stone","chance":0}]},
         {"id":"horde","cobblemon":[%s]}],
         "announcements":{"enabled":true,"messages":["{player} opened {present}: {rewards}"]}}"""
        .formatted((KARP + ",").repeat(36) + KARP);

    @Test
    void openingGivesRolledRewardsAnnouncesThemAndReportsAFullParty(@TempDir Path dir) throws Exception {
        String out = Santa.run(dir, CONFIG, "join Steve", "/santapresent give Steve box 2", "Steve use",
            "Steve use-block 0 63 0", "inventory Steve", "party Steve", "/santapresent give Steve empty", "Steve use",
            "/santapresent give Steve horde", "Steve use", "party Steve");
        assertTrue(out.contains("""
            [chat Steve] You unwrapped Test Box and received:
            [chat Steve] • 2x Diamond
            [chat Steve] • eevee
            [broadcast] Steve opened Test Box: 2x Diamond, eevee
            """), out);
        assertTrue(out.contains("WARN santascobblemon - Unknown item 'minecraft:nope'"), out);
        // Slot 1 holds 4 diamonds because both box openings gave exactly 2 each.
        assertTrue(out.contains("[inventory Steve] 1: 4 minecraft:diamond\n[party Steve] 1: eevee Lv.12 shiny"), out);
        assertTrue(out.contains("[party Steve] 2: eevee Lv.12 shiny") && !out.contains("Cookie") && !out.contains("mew"), out);
        assertTrue(out.contains("[chat Steve] Nothing special popped out of this present... better luck next time!"), out);
        // The party already holds 2 eevee, so 4 magikarp fill it to 6 and 30 fill the PC, leaving
        // 3 of the 37 that each trigger the full message; splitting on the message yields one more
        // piece than there are matches.
        assertEquals(3, out.split("Your party and PC are full. Santa kept the Cobblemon for now.").length - 1, out);
        assertTrue(out.contains("[party Steve] party 6/6, PC 30/30"), out);
    }
}
