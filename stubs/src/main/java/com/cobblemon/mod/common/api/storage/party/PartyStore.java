// Stand-in for Cobblemon's PartyStore: six slots of Pokemon.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PartyStore implements Iterable<Pokemon> {
    public static final int SIZE = 6;
    protected final Pokemon[] slots = new Pokemon[SIZE];

    public Pokemon get(int slot) {
        return slot >= 0 && slot < SIZE ? slots[slot] : null;
    }

    public void set(int slot, Pokemon pokemon) {
        if (slot < 0 || slot >= SIZE) {
            throw new IndexOutOfBoundsException("Party slot " + slot + " is outside 0.." + (SIZE - 1));
        }
        slots[slot] = pokemon;
        if (pokemon != null) {
            onAdded(pokemon);
        }
    }

    /** Puts the Pokemon into the first free slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < SIZE; i++) {
            if (slots[i] == null) {
                set(i, pokemon);
                return true;
            }
        }
        return false;
    }

    protected void onAdded(Pokemon pokemon) {
    }

    public int occupied() {
        return (int) Arrays.stream(slots).filter(Objects::nonNull).count();
    }

    public List<Pokemon> toGappyList() {
        return new ArrayList<>(Arrays.asList(slots));
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }
}
