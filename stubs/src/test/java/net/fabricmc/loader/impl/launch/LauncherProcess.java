// Test helper: starts the stand-in launcher as its own JVM on the test's class path, types console lines, returns what it printed.
package net.fabricmc.loader.impl.launch;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

public final class LauncherProcess {
    private LauncherProcess() {
    }

    /** Runs the launcher's {@code side} main ("server" or "client") in {@code workDir} with the given console lines. */
    public static String run(Path workDir, String side, String... lines) throws Exception {
        Files.createDirectories(workDir);
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.Knot", side)
                .directory(workDir.toFile()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                in.write(line + "\n");
            }
        } catch (java.io.IOException ignored) {
            // the game stopped before reading everything; its output says why
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return out;
    }
}
