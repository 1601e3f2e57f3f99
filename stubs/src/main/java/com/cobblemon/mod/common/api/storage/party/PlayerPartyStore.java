// Stand-in for Cobblemon's PlayerPartyStore: a player's party, with the PC taking what does not fit.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_3222;

public class PlayerPartyStore extends PartyStore {
    private final UUID playerUuid;
    private final PCStore pc;
    private class_3222 player;

    public PlayerPartyStore(class_3222 player, PCStore pc) {
        this.playerUuid = player.method_5667();
        this.player = player;
        this.pc = pc;
    }

    public PCStore getPc() { return pc; }

    /** The player entity currently behind this party (updated when the player comes back). */
    public void setPlayer(class_3222 player) { this.player = player; }

    @Override
    protected void onAdded(Pokemon pokemon) {
        pokemon.setOwnerUUID(playerUuid);
        pokemon.setOwnerEntity(player);
        pokemon.setNPCOwned(false);
        if (pokemon.getOriginalTrainer() == null) {
            pokemon.setOriginalTrainer(player.method_5477().getString());
        }
    }

    /** Party first, then the PC; false when both are full. */
    @Override
    public boolean add(Pokemon pokemon) {
        if (super.add(pokemon)) {
            return true;
        }
        if (pc.add(pokemon)) {
            onAdded(pokemon);
            return true;
        }
        return false;
    }
}
