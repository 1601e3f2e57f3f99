/*
 * Owns the loaded config and a lookup cache of presents keyed by lowercased id, both static and
 * shared by every caller. Each load reads the JSON file, or writes defaults when the file is
 * absent. It then patches null sections and rebuilds the cache, so getPresent and getPresents
 * reflect the file only after load or reload has run.
 */
package com.valredor.plugin.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class SantaConfigManager {

    /**
     * HTML escaping is off, so characters such as '=' in the skull texture value are written
     * literally instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("santascobblemon.json");

    /**
     * This holds defaults until the first load. PRESENTS stays empty until then, so lookups find
     * nothing before load or reload.
     */
    private static SantaConfig config = SantaConfig.defaultConfig();

    private static final Map<String, SantaConfig.PresentDefinition> PRESENTS = new LinkedHashMap<>();

    private SantaConfigManager() {
    }

    public static SantaConfig load(Logger logger) {
        return loadFromDisk(logger);
    }

    public static SantaConfig reload(Logger logger) {
        return loadFromDisk(logger);
    }

    /**
     * A missing file yields defaults that are also written to disk. An unreadable or empty file
     * yields defaults that are not written, so the existing file is left in place; Gson returns
     * null for empty input.
     */
    private static SantaConfig loadFromDisk(Logger logger) {
        SantaConfig loaded = null;
        if (Files.notExists(CONFIG_PATH)) {
            loaded = SantaConfig.defaultConfig();
            saveConfig(loaded, logger);
            logger.info("Created default Santa config at {}", CONFIG_PATH.toAbsolutePath());
        } else {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                loaded = GSON.fromJson(reader, SantaConfig.class);
            } catch (Exception ex) {
                logger.error("Failed to read {}. Falling back to defaults.", CONFIG_PATH.toAbsolutePath(), ex);
            }
        }

        if (loaded == null) {
            loaded = SantaConfig.defaultConfig();
        }

        // Fallbacks and the cache rebuild act on the static field, so they must follow this
        // assignment.
        config = loaded;
        applyFallbacks(config);
        rebuildPresentCache(logger);
        return config;
    }

    private static void applyFallbacks(SantaConfig config) {
        if (config.skull == null) {
            config.skull = SantaConfig.SkullSettings.defaultSettings();
        }
        if (config.announcements == null) {
            config.announcements = SantaConfig.AnnouncementSettings.defaultSettings();
        }
    }

    private static void saveConfig(SantaConfig config, Logger logger) {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            logger.error("Unable to write default config to {}", CONFIG_PATH.toAbsolutePath(), e);
        }
    }

    /**
     * Null entries and blank ids are skipped. If ids 'Standard' then 'standard' both appear, they
     * share key 'standard', and the second definition replaces the first. LinkedHashMap keeps the
     * first one's position in list output.
     */
    private static void rebuildPresentCache(Logger logger) {
        PRESENTS.clear();
        if (config.presents == null) {
            logger.warn("No presents defined in config. Players will not be able to receive Santa presents.");
            return;
        }
        for (SantaConfig.PresentDefinition definition : config.presents) {
            if (definition == null) {
                continue;
            }
            if (definition.id == null || definition.id.isBlank()) {
                logger.warn("Encountered a present without an id. Skipping entry: {}", definition);
                continue;
            }
            String key = definition.id.toLowerCase(Locale.ROOT);
            if (PRESENTS.containsKey(key)) {
                logger.warn("Duplicate present id '{}' found. The later entry replaced the previous one.", definition.id);
            }
            PRESENTS.put(key, definition);
        }
    }

    public static Optional<SantaConfig.PresentDefinition> getPresent(String id) {
        if (id == null) {
            return Optional.empty();
        }
        // Lookups lowercase with Locale.ROOT, matching the keys, so results do not depend on the
        // server's default locale.
        return Optional.ofNullable(PRESENTS.get(id.toLowerCase(Locale.ROOT)));
    }

    /**
     * This returns a live view of the cache, so a later reload changes what an earlier caller
     * sees.
     */
    public static Collection<SantaConfig.PresentDefinition> getPresents() {
        return PRESENTS.values();
    }

    public static SantaConfig getConfig() {
        return config;
    }
}
