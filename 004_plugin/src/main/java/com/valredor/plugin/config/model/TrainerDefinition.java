/*
 * Holds one trainer's configuration, which is normalized in the constructor and written back out
 * by toConfigMap. Team entries and TrainerRewards each produce their own maps, and this class
 * embeds those maps as lists and a nested map. The cooldown in hours can also be read as a
 * whole-second Duration. Only the skin can change after construction.
 */
package com.valredor.plugin.config.model;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class TrainerDefinition {
    private final String trainerId;
    private final String trainerName;
    private final String battleDialogue;
    private final String defeatDialogue;
    private final double cooldownHours;
    private final List<PokemonTeamEntry> pokemonTeam;
    private final TrainerRewards rewards;
    private String skinProfile;

    public TrainerDefinition(String trainerId,
                             String trainerName,
                             String battleDialogue,
                             String defeatDialogue,
                             double cooldownHours,
                             List<PokemonTeamEntry> pokemonTeam,
                             TrainerRewards rewards,
                             String skinProfile) {
        // Ids are lowercased with Locale.ROOT so ids that differ only in case become equal
        // whatever the default locale is. A null trainerId throws NullPointerException here.
        this.trainerId = trainerId.toLowerCase(Locale.ROOT);
        this.trainerName = trainerName;
        this.battleDialogue = battleDialogue;
        this.defeatDialogue = defeatDialogue;
        // Negative cooldowns are clamped to 0, which means no cooldown.
        this.cooldownHours = Math.max(0, cooldownHours);
        // A null team becomes empty. Otherwise List.copyOf makes an unmodifiable copy, which
        // throws if any entry is null.
        this.pokemonTeam = pokemonTeam == null ? Collections.emptyList() : List.copyOf(pokemonTeam);
        this.rewards = rewards == null ? TrainerRewards.empty() : rewards;
        this.skinProfile = skinProfile;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getBattleDialogue() {
        return battleDialogue;
    }

    public String getDefeatDialogue() {
        return defeatDialogue;
    }

    public double getCooldownHours() {
        return cooldownHours;
    }

    public Duration getCooldownDuration() {
        // Fractional seconds are floored. For example, 1.5 hours gives 5400 seconds, while 0.0001
        // hours (0.36 s) floors to 0 and is returned as Duration.ZERO.
        long seconds = (long) Math.floor(cooldownHours * 3600.0);
        if (seconds <= 0) {
            return Duration.ZERO;
        }
        return Duration.ofSeconds(seconds);
    }

    public List<PokemonTeamEntry> getPokemonTeam() {
        return pokemonTeam;
    }

    public TrainerRewards getRewards() {
        return rewards;
    }

    public String getSkinProfile() {
        return skinProfile;
    }

    public void setSkinProfile(String skinProfile) {
        // A blank or null skin is stored as null, so it reads as unset. The constructor assigns
        // its skinProfile without this check.
        this.skinProfile = skinProfile == null || skinProfile.isBlank() ? null : skinProfile;
    }

    public int getRecommendedLevel() {
        // Returns the highest level in the team. For example, levels 12, 30 and 25 give 30, and an
        // empty team gives 5.
        return pokemonTeam.stream().mapToInt(PokemonTeamEntry::getLevel).max().orElse(5);
    }

    public Map<String, Object> toConfigMap() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("trainer_id", trainerId);
        data.put("trainer_name", trainerName);
        data.put("battle_dialogue", battleDialogue);
        data.put("defeat_dialogue", defeatDialogue);
        data.put("cooldown_hours", cooldownHours);
        List<Map<String, Object>> teamList = pokemonTeam.stream()
            .map(PokemonTeamEntry::toConfigMap)
            .collect(Collectors.toCollection(LinkedList::new));
        data.put("pokemon_team", teamList);
        Map<String, Object> rewardData = rewards.toConfigMap();
        // The rewards and skin keys are written only when they have content, so an empty
        // TrainerRewards leaves no rewards key.
        if (!rewardData.isEmpty()) {
            data.put("rewards", rewardData);
        }
        if (skinProfile != null && !skinProfile.isBlank()) {
            data.put("skin", skinProfile);
        }
        return data;
    }
}
