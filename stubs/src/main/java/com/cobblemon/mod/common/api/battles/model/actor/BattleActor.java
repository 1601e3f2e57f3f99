// Stand-in for Cobblemon's BattleActor: one side of a battle and the Pokemon it fights with.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    /**
     * Holds plain Pokemon here, where Cobblemon's BattleActor holds BattlePokemon.
     */
    private final List<Pokemon> pokemonList;

    protected BattleActor(UUID uuid, List<Pokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = List.copyOf(pokemonList);
    }

    public UUID getUuid() { return uuid; }
    public List<Pokemon> getPokemonList() { return pokemonList; }
    public abstract ActorType getType();
    public abstract String getName();

    public boolean isForPokemon(PokemonEntity entity) {
        return entity != null && pokemonList.contains(entity.getPokemon());
    }
}
