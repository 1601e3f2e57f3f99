/*
 * Writes YAML into the real config directory and loads it with a fresh manager. Covers how entries
 * are validated and normalized, how a file of the wrong shape yields no trainers, how a changed
 * skin is written back, and how the first start writes defaults that feed command suggestions.
 */
package com.valredor.plugin.config;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.valredor.plugin.command.SpawnTrainerCommand;
import com.valredor.plugin.command.TrainerSkinCommand;
import com.valredor.plugin.config.model.TrainerDefinition;
import com.valredor.plugin.npc.TrainerNpcService;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// Surefire runs in target/, so config/ is target/config.
class TrainerConfigManagerTest {
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("cobblemonnpcs/trainers.yml");

    /**
     * Each call overwrites the shared file and builds a new manager, so only what is on disk
     * carries over between tests.
     */
    static TrainerConfigManager load(String yaml) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, yaml);
        TrainerConfigManager manager = new TrainerConfigManager();
        manager.load();
        return manager;
    }

    @Test
    void parsesTrainersAndSkipsIncompleteOnes() throws Exception {
        // Only gym_leader and lazy are complete: nameless lacks a name, teamless and nosteam have
        // no usable team, plain has a blank defeat line and the last item is not a map.
        TrainerConfigManager m = load("""
            trainers:
              - {trainer_id: Gym_Leader, trainer_name: Brock, battle_dialogue: Rock on, defeat_dialogue: Ouch,
                 cooldown_hours: "2.5", skin: Brock,
                 pokemon_team: [{species: onix, level: "30"}, {species: " ", level: 9}, {species: geodude, level: 0}, {species: zubat}, bare],
                 rewards: {items: [{item: "minecraft:diamond", count: "3"}, {item: "Bad Item!"}, {count: 2}, {item: emerald, count: 0}],
                           commands: ["say {player}", " "]}}
              - {trainer_id: nameless, battle_dialogue: a, defeat_dialogue: b, pokemon_team: [{species: pikachu}]}
              - {trainer_id: teamless, trainer_name: T, battle_dialogue: a, defeat_dialogue: b, pokemon_team: []}
              - {trainer_id: nosteam, trainer_name: T, battle_dialogue: a, defeat_dialogue: b}
              - {trainer_id: plain, trainer_name: P, battle_dialogue: a, defeat_dialogue: " ", pokemon_team: [{species: eevee}]}
              - {trainer_id: lazy, trainer_name: L, battle_dialogue: a, defeat_dialogue: b, cooldown_hours: soon, pokemon_team: [{species: eevee}]}
              - just a string
            """);
        // Ids come back lower-cased in file order, and the lookup on the next line finds one in
        // any case.
        assertEquals(List.of("gym_leader", "lazy"), m.getTrainerIds());
        TrainerDefinition brock = m.getTrainer("GYM_LEADER");
        // The quoted "2.5" hours is parsed as a number, giving 2.5 × 60 = 150 minutes.
        assertEquals(Duration.ofMinutes(150), brock.getCooldownDuration());
        assertEquals("Brock", brock.getSkinProfile());
        // Level strings are parsed, a blank species and the bare string are dropped, level 0 is
        // raised to 1 and a missing level becomes 5.
        assertEquals(List.of("onix 30", "geodude 1", "zubat 5"),
            brock.getPokemonTeam().stream().map(e -> e.getSpecies() + " " + e.getLevel()).toList());
        assertEquals(30, brock.getRecommendedLevel());
        // Entries without an item or with an invalid id are dropped, a bare id gains the minecraft
        // namespace, and a count of 0 becomes 1; a blank command is also dropped.
        assertEquals(List.of("minecraft:diamond 3", "minecraft:emerald 1"),
            brock.getRewards().getItems().stream().map(r -> r.getItemId() + " " + r.getCount()).toList());
        assertEquals(List.of("say {player}"), brock.getRewards().getCommands());
        TrainerDefinition lazy = m.getTrainer("lazy");
        // An unparsable cooldown falls back to 12 hours.
        assertEquals(12.0, lazy.getCooldownHours());
        assertTrue(lazy.getRewards().getItems().isEmpty() && lazy.getSkinProfile() == null);
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "trainers: 5", "- a list"})
    void unusableFileGivesNoTrainers(String yaml) throws Exception {
        assertTrue(load(yaml).isEmpty());
    }

    @Test
    void skinIsSavedBackAsYaml() throws Exception {
        TrainerConfigManager m = load("""
            trainers:
              - {trainer_id: novice, trainer_name: Quinn, battle_dialogue: Hi, defeat_dialogue: Bye, cooldown_hours: "1.5",
                 pokemon_team: [{species: pikachu, level: 25}], rewards: {commands: [say hi]}}
            """);
        assertFalse(m.updateSkin("ghost", "Red"));
        // Unknown ids return false, while known ones match in any case and save the file; the file
        // is then reloaded to check that the other fields survive the rewrite.
        assertTrue(m.updateSkin("Novice", "Red"));
        TrainerDefinition saved = load(Files.readString(FILE)).getTrainer("novice");
        assertEquals("Red", saved.getSkinProfile());
        assertEquals(1.5, saved.getCooldownHours());
        assertEquals(List.of("say hi"), saved.getRewards().getCommands());
        assertEquals(25, saved.getPokemonTeam().get(0).getLevel());
        // A blank skin clears it and removes the key from the file.
        assertTrue(m.updateSkin("novice", " "));
        assertFalse(Files.readString(FILE).contains("skin"));
    }

    @Test
    void firstStartWritesDefaultsThatCommandsSuggest() throws Exception {
        Files.deleteIfExists(FILE);
        TrainerConfigManager m = new TrainerConfigManager();
        m.load();
        CommandDispatcher<class_2168> d = new CommandDispatcher<>();
        SpawnTrainerCommand.register(d, m, new TrainerNpcService(m));
        TrainerSkinCommand.register(d, m, new TrainerNpcService(m));
        // The source made with 2 gets both default ids, a partial argument narrows them by prefix,
        // and the source made with 0 gets no suggestions at all.
        class_2168 op = new class_2168(null, null, "op", 2, true), guest = new class_2168(null, null, "guest", 0, true);
        assertEquals("[electric_master, novice]", d.getCompletionSuggestions(d.parse("spawntrainer ", op)).join().toString());
        assertEquals("[novice]", d.getCompletionSuggestions(d.parse("trainerskin n", op)).join().toString());
        assertEquals("[]", d.getCompletionSuggestions(d.parse("spawntrainer ", guest)).join().toString());
    }
}
