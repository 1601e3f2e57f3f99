// Stand-in for Cobblemon's Pokemon: species, level, shininess, experience, owner and the entity it is sent out as.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

public class Pokemon {
    public static final int MAX_LEVEL = 100;

    private final UUID uuid = UUID.randomUUID();
    private Species species = new Species("bulbasaur");
    private int level = 1;
    private int experience = 1;
    private boolean shiny;
    private float catchRate = 45F;
    private UUID ownerUUID;
    private boolean npcOwned;
    private String originalTrainer;
    private class_1309 ownerEntity;
    private final Set<String> aspects = new LinkedHashSet<>();
    private PokemonEntity entity;

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { this.species = species; }
    public int getLevel() { return level; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public int getExperience() { return experience; }
    public float getCatchRate() { return catchRate; }
    public void setCatchRate(float catchRate) { this.catchRate = catchRate; }

    /** Experience curve: reaching level n takes n^3 experience points. */
    public static int experienceForLevel(int level) {
        return level * level * level;
    }

    public void setLevel(int level) {
        // The level cap is fixed at MAX_LEVEL here, whereas Cobblemon reads its maximum Pokemon
        // level from its config.
        this.level = Math.max(1, Math.min(MAX_LEVEL, level));
        this.experience = experienceForLevel(this.level);
    }

    /** Adds experience and levels up as far as it reaches; returns the number of levels gained. */
    public int addExperience(int amount) {
        int before = level;
        experience = Math.max(0, experience + amount);
        while (level < MAX_LEVEL && experience >= experienceForLevel(level + 1)) {
            level++;
        }
        return level - before;
    }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public boolean isPlayerOwned() { return ownerUUID != null && !npcOwned; }
    public boolean isNPCOwned() { return npcOwned; }
    public void setNPCOwned(boolean npcOwned) { this.npcOwned = npcOwned; }
    public boolean isWild() { return ownerUUID == null && !npcOwned; }
    public boolean belongsTo(class_1657 player) { return ownerUUID != null && ownerUUID.equals(player.method_5667()); }
    public String getOriginalTrainer() { return originalTrainer; }
    public void setOriginalTrainer(String originalTrainer) { this.originalTrainer = originalTrainer; }
    /** The owning player or NPC while it is in the world, else null. */
    public class_1309 getOwnerEntity() { return ownerEntity != null && !ownerEntity.method_31481() ? ownerEntity : null; }
    public void setOwnerEntity(class_1309 ownerEntity) { this.ownerEntity = ownerEntity; }
    public Set<String> getAspects() { return aspects; }
    public boolean isLegendary() { return species.getLabels().contains("legendary"); }
    public boolean isMythical() { return species.getLabels().contains("mythical"); }
    public PokemonEntity getEntity() { return entity; }
    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    public String describe() {
        return species.getName() + " Lv." + level + (shiny ? " shiny" : "") + " (" + experience + " xp)";
    }
}
