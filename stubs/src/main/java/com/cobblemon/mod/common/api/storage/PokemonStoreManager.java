// Stand-in for Cobblemon's PokemonStoreManager: one party (with its PC) per player, kept in memory.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        PlayerPartyStore party = parties.computeIfAbsent(player.method_5667(), uuid -> new PlayerPartyStore(player, new PCStore()));
        party.setPlayer(player);
        return party;
    }

    public PCStore getPC(class_3222 player) {
        return getParty(player).getPc();
    }
}
