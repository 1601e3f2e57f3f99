/*
 * Checks that the list command prints each present as "- id: description" in config order, and
 * that an empty presents array gives an error instead of an empty list.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListIT {
    @Test
    void listsPresentsOrSaysThereAreNone(@TempDir Path a, @TempDir Path b) throws Exception {
        String out = Santa.run(a, "{\"presents\":[{\"id\":\"a\",\"description\":\"first\"},{\"id\":\"b\",\"description\":\"second\"}]}",
            "/santapresent list");
        assertTrue(out.contains("[feedback] Available presents:\n- a: first\n- b: second\n"), out);
        out = Santa.run(b, "{\"presents\":[]}", "/santapresent list");
        assertTrue(out.contains("[error] No Santa presents are defined in the config."), out);
    }
}
