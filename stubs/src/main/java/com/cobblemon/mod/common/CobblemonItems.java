// Stand-in for Cobblemon's CobblemonItems: only the Poke Ball.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.PokeBallItem;

public final class CobblemonItems {
    public static final PokeBallItem POKE_BALL = new PokeBallItem("poke_ball");

    private CobblemonItems() {
    }
}
