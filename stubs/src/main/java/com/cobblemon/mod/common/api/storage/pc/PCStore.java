// Stand-in for Cobblemon's PCStore: a player's PC with a fixed number of places.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds 30 in all here; Cobblemon's PC holds 30 per box across many boxes.
 */
public class PCStore {
    public static final int CAPACITY = 30;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public boolean add(Pokemon entry) {
        if (pokemon.size() >= CAPACITY) {
            return false;
        }
        pokemon.add(entry);
        return true;
    }

    public List<Pokemon> getPokemon() { return pokemon; }
}
