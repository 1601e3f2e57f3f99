// Stand-in for Cobblemon's ExperienceCandyUseEvent: only the Pre event this project uses.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_3222;

public abstract class ExperienceCandyUseEvent {
    public static class Pre extends ExperienceCandyUseEvent {
        private final class_3222 player;
        private final Pokemon pokemon;
        private int experienceYield;

        public Pre(class_3222 player, Pokemon pokemon, int experienceYield) {
            this.player = player;
            this.pokemon = pokemon;
            this.experienceYield = experienceYield;
        }

        public class_3222 getPlayer() { return player; }
        public Pokemon getPokemon() { return pokemon; }
        public int getExperienceYield() { return experienceYield; }
        public void setExperienceYield(int experienceYield) { this.experienceYield = experienceYield; }
    }
}
