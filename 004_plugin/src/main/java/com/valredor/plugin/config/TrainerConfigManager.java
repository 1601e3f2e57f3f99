/*
 * Keeps the trainer definitions read from trainers.yml in a map keyed by each definition's trainer
 * id. load rebuilds the map from the file, writing a default file first when none exists, and logs
 * and skips entries that lack required fields or a usable team. updateSkin changes one definition
 * in place, and save then rewrites the whole file from the map, sorted by id. load, updateSkin and
 * save lock on the instance, while the getters read the concurrent map without the lock.
 */
package com.valredor.plugin.config;

import com.valredor.plugin.CobblemonNpcs;
import com.valredor.plugin.config.model.ItemReward;
import com.valredor.plugin.config.model.PokemonTeamEntry;
import com.valredor.plugin.config.model.TrainerDefinition;
import com.valredor.plugin.config.model.TrainerRewards;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class TrainerConfigManager {
    private final Path configDir = FabricLoader.getInstance().getConfigDir().resolve("cobblemonnpcs");
    private final Path configPath = configDir.resolve("trainers.yml");

    private final Yaml yaml;
    /**
     * Readers don't take the lock, so during load they can briefly see an empty or partly refilled
     * map.
     */
    private final Map<String, TrainerDefinition> trainers = new ConcurrentHashMap<>();

    public TrainerConfigManager() {
        LoaderOptions loaderOptions = new LoaderOptions();
        // With duplicate keys disallowed, a mapping that repeats a key, such as two trainer_id
        // entries in one trainer, fails the parse instead of keeping the last value.
        loaderOptions.setAllowDuplicateKeys(false);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setPrettyFlow(true);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(4);
        dumperOptions.setIndicatorIndent(2);
        Representer representer = new Representer(dumperOptions);
        // SafeConstructor builds only plain maps, lists, strings, numbers and similar standard
        // values, which is why the parsers below test each node with instanceof. The dumper writes
        // block style with an indent of 4 and list dashes indented by 2.
        this.yaml = new Yaml(new SafeConstructor(loaderOptions), representer, dumperOptions, loaderOptions);
    }

    public synchronized void load() {
        ensureFile();
        // The map is cleared before reading, so an unreadable file, a non-map root or a missing
        // trainers list each leave no trainers loaded.
        trainers.clear();
        try (Reader reader = Files.newBufferedReader(configPath)) {
            Object root = yaml.load(reader);
            if (!(root instanceof Map<?, ?> rootMap)) {
                CobblemonNpcs.LOGGER.warn("Trainer config is empty or invalid, using defaults.");
                return;
            }
            Object trainersNode = rootMap.get("trainers");
            if (!(trainersNode instanceof List<?> trainerEntries)) {
                CobblemonNpcs.LOGGER.warn("Trainer config missing 'trainers' list.");
                return;
            }
            for (Object entry : trainerEntries) {
                if (entry instanceof Map<?, ?> trainerMap) {
                    // List items that are not maps are ignored, and a later entry whose id repeats
                    // an earlier one replaces it in the map.
                    parseTrainer(trainerMap).ifPresent(def -> trainers.put(def.getTrainerId(), def));
                }
            }
            CobblemonNpcs.LOGGER.info("Loaded {} trainer definitions.", trainers.size());
        } catch (IOException e) {
            CobblemonNpcs.LOGGER.error("Failed to read trainer config", e);
        }
    }

    private Optional<TrainerDefinition> parseTrainer(Map<?, ?> data) {
        String trainerId = asString(data.get("trainer_id"));
        String trainerName = asString(data.get("trainer_name"));
        String battleDialogue = asString(data.get("battle_dialogue"));
        String defeatDialogue = asString(data.get("defeat_dialogue"));
        // A field counts as missing when it is absent or blank after trimming, because asString
        // returns null for both.
        if (trainerId == null || trainerName == null || battleDialogue == null || defeatDialogue == null) {
            CobblemonNpcs.LOGGER.warn("Skipping trainer entry missing required fields: {}", data);
            return Optional.empty();
        }

        // A missing or non-numeric cooldown falls back to 12 hours; a numeric string such as "6"
        // is accepted.
        double cooldownHours = asNumber(data.get("cooldown_hours")).orElse(12.0D);
        List<PokemonTeamEntry> team = parseTeam(data.get("pokemon_team"));
        if (team.isEmpty()) {
            CobblemonNpcs.LOGGER.warn("Trainer {} has no pokemon_team entries, skipping.", trainerId);
            return Optional.empty();
        }
        TrainerRewards rewards = parseRewards(data.get("rewards"));
        String skin = asString(data.get("skin"));
        return Optional.of(new TrainerDefinition(trainerId, trainerName, battleDialogue, defeatDialogue,
            cooldownHours, team, rewards, skin));
    }

    private List<PokemonTeamEntry> parseTeam(Object node) {
        if (!(node instanceof List<?> entries)) {
            return Collections.emptyList();
        }
        List<PokemonTeamEntry> team = new ArrayList<>();
        for (Object entryNode : entries) {
            if (!(entryNode instanceof Map<?, ?> entry)) {
                continue;
            }
            String species = asString(entry.get("species"));
            // Levels are truncated and clamped: 55.9 becomes 55, 0 or -3 becomes 1, and a missing
            // or unparsable level defaults to 5.
            int level = asNumber(entry.get("level")).map(Double::intValue).orElse(5);
            // Entries without a species are dropped silently, so a team whose entries all lack a
            // species ends up empty and the trainer is skipped.
            if (species != null && !species.isBlank()) {
                team.add(new PokemonTeamEntry(species, Math.max(1, level)));
            }
        }
        return team;
    }

    private TrainerRewards parseRewards(Object node) {
        if (!(node instanceof Map<?, ?> rewardMap)) {
            return TrainerRewards.empty();
        }
        List<ItemReward> items = new ArrayList<>();
        Object itemsNode = rewardMap.get("items");
        if (itemsNode instanceof List<?> itemList) {
            for (Object itemNode : itemList) {
                if (itemNode instanceof Map<?, ?> itemMap) {
                    String itemIdRaw = asString(itemMap.get("item"));
                    // Count follows the same rule as level but defaults to 1, so count: 0 yields a
                    // single item.
                    int count = asNumber(itemMap.get("count")).map(Double::intValue).orElse(1);
                    if (itemIdRaw == null) {
                        continue;
                    }
                    try {
                        // An id that method_60654 rejects by throwing is logged with its stack
                        // trace, and only that item is skipped.
                        class_2960 identifier = class_2960.method_60654(itemIdRaw);
                        items.add(new ItemReward(identifier, Math.max(1, count)));
                    } catch (Exception ex) {
                        CobblemonNpcs.LOGGER.warn("Invalid item reward id '{}'", itemIdRaw, ex);
                    }
                }
            }
        }
        List<String> commands = new ArrayList<>();
        Object commandNode = rewardMap.get("commands");
        if (commandNode instanceof List<?> commandList) {
            for (Object commandEntry : commandList) {
                String literal = asString(commandEntry);
                if (literal != null && !literal.isBlank()) {
                    commands.add(literal);
                }
            }
        }
        return new TrainerRewards(items, commands);
    }

    /**
     * Numbers convert directly and strings go through Double.parseDouble, so "12" gives 12.0;
     * anything else, including unparsable text, gives empty.
     */
    private Optional<Double> asNumber(Object node) {
        if (node instanceof Number number) {
            return Optional.of(number.doubleValue());
        }
        if (node instanceof String raw) {
            try {
                return Optional.of(Double.parseDouble(raw));
            } catch (NumberFormatException ignored) {
            }
        }
        return Optional.empty();
    }

    private String asString(Object node) {
        if (node == null) {
            return null;
        }
        // Any non-null node is turned into a string and trimmed, so a number such as 42 becomes
        // "42".
        String value = Objects.toString(node, "").trim();
        return value.isEmpty() ? null : value;
    }

    private void ensureFile() {
        try {
            Files.createDirectories(configDir);
            // The default text is written only when no file exists; an existing file, even an
            // empty one, is never overwritten here.
            if (!Files.exists(configPath)) {
                try (Writer writer = Files.newBufferedWriter(configPath)) {
                    writer.write(defaultConfig());
                }
            }
        } catch (IOException ex) {
            throw new RuntimeException("Unable to prepare Cobblemon NPC config directory", ex);
        }
    }

    private String defaultConfig() {
        return "# Cobblemon NPC trainer configuration\n" +
            "# Use the spawn and skin commands to manage NPCs after editing this file.\n" +
            "trainers:\n" +
            "  - trainer_id: \"electric_master\"\n" +
            "    trainer_name: \"Sora\"\n" +
            "    battle_dialogue: \"Think you can withstand pure voltage?\"\n" +
            "    defeat_dialogue: \"You really overpowered me!\"\n" +
            "    cooldown_hours: 12\n" +
            "    skin: \"Sora\"\n" +
            "    pokemon_team:\n" +
            "      - species: \"cobblemon:raichu\"\n" +
            "        level: 55\n" +
            "      - species: \"cobblemon:jolteon\"\n" +
            "        level: 54\n" +
            "    rewards:\n" +
            "      items:\n" +
            "        - item: \"minecraft:diamond\"\n" +
            "          count: 2\n" +
            "      commands:\n" +
            "        - \"say {player} conquered {trainer}\"\n" +
            "  - trainer_id: \"novice\"\n" +
            "    trainer_name: \"Quinn\"\n" +
            "    battle_dialogue: \"I'm still learning, but I won't hold back!\"\n" +
            "    defeat_dialogue: \"I'll keep training until I win.\"\n" +
            "    cooldown_hours: 1\n" +
            "    pokemon_team:\n" +
            "      - species: \"cobblemon:pikachu\"\n" +
            "        level: 25\n";
    }

    public Map<String, TrainerDefinition> getTrainers() {
        // This is an unmodifiable view of the live map, so callers see later loads but cannot add
        // or remove entries through it.
        return Collections.unmodifiableMap(trainers);
    }

    public List<String> getTrainerIds() {
        // Returns a new sorted list, so callers may modify it without affecting the map.
        return trainers.keySet().stream().sorted().collect(Collectors.toCollection(ArrayList::new));
    }

    @Nullable
    public TrainerDefinition getTrainer(String trainerId) {
        if (trainerId == null) {
            return null;
        }
        // The lookup lowercases with Locale.ROOT, so only entries whose stored key is already
        // lowercase can be found.
        return trainers.get(trainerId.toLowerCase(Locale.ROOT));
    }

    public synchronized boolean updateSkin(String trainerId, @Nullable String skinName) {
        TrainerDefinition definition = getTrainer(trainerId);
        if (definition == null) {
            return false;
        }
        // The definition held in the map is changed in place and then the whole file is rewritten;
        // an unknown id returns false and nothing is saved.
        definition.setSkinProfile(skinName);
        save();
        return true;
    }

    public synchronized void save() {
        // Entries are written sorted by trainer id under a single trainers key, in the shape
        // produced by toConfigMap, so comments and entry order from a hand-edited file are not
        // kept.
        List<Map<String, Object>> trainerList = trainers.values().stream()
            .sorted(Comparator.comparing(TrainerDefinition::getTrainerId))
            .map(TrainerDefinition::toConfigMap)
            .collect(Collectors.toCollection(LinkedList::new));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("trainers", trainerList);
        try (Writer writer = Files.newBufferedWriter(configPath)) {
            yaml.dump(root, writer);
        } catch (IOException e) {
            // A write failure is only logged, and the in-memory change made by updateSkin stays in
            // effect even though the file was not updated.
            CobblemonNpcs.LOGGER.error("Failed to save Cobblemon trainer config", e);
        }
    }

    public boolean isEmpty() {
        return trainers.isEmpty();
    }
}
