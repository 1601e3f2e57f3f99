// Stand-in for Cobblemon's main object (Cobblemon.INSTANCE): only what this project calls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PokemonStoreManager storage = new PokemonStoreManager();
    private boolean initialized;

    private Cobblemon() {
    }

    public PokemonStoreManager getStorage() { return storage; }

    /** Registers Cobblemon's items (cobblemon:poke_ball) and tags; the game start calls this once. */
    public synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", "poke_ball"), CobblemonItems.POKE_BALL);
            CobblemonItemTags.POKE_BALLS.add(CobblemonItems.POKE_BALL);
        }
    }
}
