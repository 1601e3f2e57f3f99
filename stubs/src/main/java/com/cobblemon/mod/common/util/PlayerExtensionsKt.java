// Stand-in for Cobblemon's PlayerExtensions.kt: only what this project calls.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import net.minecraft.class_3222;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {
    }

    public static PlayerPartyStore party(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }
}
