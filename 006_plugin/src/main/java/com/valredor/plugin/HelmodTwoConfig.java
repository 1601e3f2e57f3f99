/*
 * Loads plugin settings from helmodtwo.json in the given directory using Gson. On first run it
 * writes a pretty-printed file of defaults. The connection fields are what HelmodTwoDatabase.init
 * reads, and the nested shiny block holds a mode plus multiplier and override bounds. Any
 * IOException while reading or writing is logged and yields a fresh default instance, so load
 * never returns null.
 */
package com.valredor.plugin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelmodTwoConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(HelmodTwoConfig.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class ShinySettings {
        public ShinyMode mode = ShinyMode.MULTIPLY;
        public boolean naturalOnly = true;
        public double minMultiplier = 0.01d;
        public double maxMultiplier = 128.0d;
        public double minOverride = 1.0d;
        public double maxOverride = 65536.0d;
    }

    public String host = "localhost";
    public int port = 3306;
    public String database = "cobblemon";
    public String username = "root";
    public String password = "password";
    public boolean useSSL = false;

    public ShinySettings shiny = new ShinySettings();

    public static HelmodTwoConfig load(Path configDir) {
        try {
            Path configFile = configDir.resolve("helmodtwo.json");
            HelmodTwoConfig cfg = new HelmodTwoConfig();
            if (Files.exists(configFile)) {
                try (Reader r = Files.newBufferedReader(configFile)) {
                    // Gson returns null for an empty file, so requireNonNullElse falls back to the
                    // defaults built above. Fields absent from the JSON keep their initializer
                    // values, because Gson creates the object through the no-arg constructor.
                    cfg = Objects.requireNonNullElse(GSON.fromJson(r, HelmodTwoConfig.class), cfg);
                }
            } else {
                try (Writer w = Files.newBufferedWriter(configFile)) {
                    GSON.toJson(cfg, w);
                }
            }
            return cfg;
        } catch (IOException e) {
            LOGGER.error("Failed to load config, using defaults", e);
            return new HelmodTwoConfig();
        }
    }

    public enum ShinyMode {
        MULTIPLY,
        OVERRIDE
    }
}
