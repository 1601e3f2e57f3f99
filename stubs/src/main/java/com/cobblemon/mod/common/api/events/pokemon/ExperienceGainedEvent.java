// Stand-in for Cobblemon's ExperienceGainedEvent: only the Pre event this project reads (reflectively).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public abstract class ExperienceGainedEvent {
    public static class Pre extends ExperienceGainedEvent {
        private final Pokemon pokemon;
        private int experience;

        public Pre(Pokemon pokemon, int experience) {
            this.pokemon = pokemon;
            this.experience = experience;
        }

        public Pokemon getPokemon() { return pokemon; }
        public int getExperience() { return experience; }
        public void setExperience(int experience) { this.experience = experience; }
    }
}
