/*
 * Immutable pair of species and level that turns itself into a map for writing back to the config.
 */
package com.valredor.plugin.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PokemonTeamEntry {
    private final String species;
    private final int level;

    public PokemonTeamEntry(String species, int level) {
        this.species = species;
        this.level = level;
    }

    public String getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public Map<String, Object> toConfigMap() {
        // A LinkedHashMap keeps species ahead of level when the map is written out.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("species", species);
        map.put("level", level);
        return map;
    }
}
