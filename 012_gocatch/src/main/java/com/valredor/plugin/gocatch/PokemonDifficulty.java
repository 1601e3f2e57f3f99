/*
 * Static checks on a Pokemon that separate wild ones from owned ones and flag legendary, mythical
 * and boss Pokemon. Every check that takes a Pokemon or an entity returns false for null instead
 * of failing.
 */
package com.valredor.plugin.gocatch;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Ownership and difficulty checks for Pokemon.
 * Wild-only guard: owner + belongsTo + ownerEntity + ot + uncatchable.
 */
public final class PokemonDifficulty {

    /**
     * Matched exactly against the Pokemon's aspect set, so the case must agree.
     */
    private static final String BOSS_ASPECT = "boss";

    private PokemonDifficulty() {
    }

    /**
     * A Pokemon is wild when Cobblemon reports it wild and no owner, owner entity,
     * original trainer or uncatchable flag says otherwise.
     */
    public static boolean isWild(Pokemon pokemon) {
        if (pokemon == null || !pokemon.isWild()) {
            return false;
        }
        // The last argument is false, so only player ownership, NPC ownership and a non-null owner
        // UUID count here.
        if (isOwnedByTrainerOrPlayer(pokemon.isPlayerOwned(), pokemon.isNPCOwned(), pokemon.getOwnerUUID(), false)) {
            return false;
        }
        if (hasOwnerEntitySignal(pokemon) || hasOriginalTrainer(pokemon)) {
            return false;
        }

        // A Pokemon with no entity counts as wild once the data checks pass. With an entity, an
        // uncatchable flag or an entity owner signal still makes it not wild.
        PokemonEntity entity = pokemon.getEntity();
        return entity == null || (!entity.isUncatchable() && !hasOwnerEntitySignal(entity));
    }

    public static boolean hasOriginalTrainer(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        String originalTrainer = pokemon.getOriginalTrainer();
        // A blank name such as "  " counts as no original trainer.
        return originalTrainer != null && !originalTrainer.isBlank();
    }

    public static boolean hasOwnerEntitySignal(Pokemon pokemon) {
        return pokemon != null && pokemon.getOwnerEntity() != null;
    }

    public static boolean hasOwnerEntitySignal(PokemonEntity pokemonEntity) {
        return pokemonEntity != null && pokemonEntity.method_6139() != null;
    }

    public static boolean isOwnedByTrainerOrPlayer(boolean playerOwned, boolean npcOwned, UUID ownerUuid, boolean belongsToPlayer) {
        // True when either flag is set or an owner UUID exists, even if both flags are false.
        return playerOwned || npcOwned || ownerUuid != null || belongsToPlayer;
    }

    public static boolean isLegendaryOrMythical(Pokemon pokemon) {
        return pokemon != null && (pokemon.isLegendary() || pokemon.isMythical());
    }

    public static boolean isBoss(Pokemon pokemon) {
        return pokemon != null && pokemon.getAspects().contains(BOSS_ASPECT);
    }
}
