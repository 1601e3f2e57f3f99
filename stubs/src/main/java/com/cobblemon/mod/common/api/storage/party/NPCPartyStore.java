// Stand-in for Cobblemon's NPCPartyStore: the party an NPC battles with.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class NPCPartyStore extends PartyStore {
    private final NPCEntity npc;

    public NPCPartyStore(NPCEntity npc) {
        this.npc = npc;
    }

    /** Nothing to prepare: the Pokemon are complete when set. */
    public void initialize() {
    }

    @Override
    protected void onAdded(Pokemon pokemon) {
        pokemon.setNPCOwned(true);
        pokemon.setOwnerUUID(npc.method_5667());
        pokemon.setOwnerEntity(npc);
    }
}
