// Stand-in for Cobblemon's PokeBallItem: the item form of a Poke Ball.
package com.cobblemon.mod.common.item;

import net.minecraft.class_1792;

public class PokeBallItem extends class_1792 {
    private final String ballName;

    public PokeBallItem(String ballName) {
        super(new class_1792.class_1793().method_7889(64));
        this.ballName = ballName;
    }

    public String getBallName() { return ballName; }
}
