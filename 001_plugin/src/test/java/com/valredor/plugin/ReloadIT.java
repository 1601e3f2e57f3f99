/*
 * Edits the config file while the server runs and checks that reload swaps in the new presents,
 * and that a present handed out before the reload no longer opens.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadIT {
    @Test
    void reloadReadsTheEditedFileAndOldPresentsLoseTheirConfig(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/santascobblemon.json");
        // Waits until the server has written the default file, then overwrites it after a pause,
        // so the edit lands during the run rather than before start-up.
        CompletableFuture<Void> edit = CompletableFuture.runAsync(() -> {
            try {
                while (!Files.exists(file)) Thread.sleep(20);
                Thread.sleep(1000);
                Files.writeString(file, "{\"presents\":[{\"id\":\"fresh\",\"description\":\"new\"}]}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String out = Santa.run(dir, null, "join Steve", "/santapresent give Steve standard", "/santapresent list",
            "tick 100", "/santapresent reload", "/santapresent list", "Steve use");
        // Waiting on the edit rethrows, wrapped, any failure of the writer, so a lost edit fails
        // the test.
        edit.get(1, TimeUnit.SECONDS);
        String after = out.substring(out.indexOf("[feedback] Reloaded Santa present configuration."));
        assertTrue(out.substring(0, out.indexOf("[feedback] Reloaded")).contains("- standard: "), out);
        assertTrue(after.contains("[feedback] Available presents:\n- fresh: new\n") && !after.contains("standard"), out);
        assertTrue(after.contains("[chat Steve] This present is missing configuration. Please tell an admin."), out);
    }
}
