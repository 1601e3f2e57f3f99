// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown Poke Ball and who threw it.
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

public class EmptyPokeBallEntity extends class_1297 {
    private class_1297 owner;

    public EmptyPokeBallEntity(class_1937 world, class_1297 owner) {
        super(world, "poke_ball", 0.25F, 0.25F);
        this.owner = owner;
    }

    /** ProjectileEntity.getOwner */
    public class_1297 method_24921() { return owner; }
}
