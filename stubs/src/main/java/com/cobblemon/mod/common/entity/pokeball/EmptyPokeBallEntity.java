// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown Poke Ball and who threw it.
package com.cobblemon.mod.common.entity.pokeball;

import com.cobblemon.mod.common.CobblemonHost;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_1937;

public class EmptyPokeBallEntity extends class_1297 {
    private class_1297 owner;

    public EmptyPokeBallEntity(class_1937 world, class_1297 owner) {
        super(world, "poke_ball", 0.25F, 0.25F);
        this.owner = owner;
    }

    /** Blocks a thrown ball flies per tick. */
    public static final double THROW_SPEED = 1.0;

    /** A flying ball: hits the first Pokemon it reaches (its thrower a player), else falls away once slow or after 2 s. */
    @Override
    public void method_5773() {
        super.method_5773();
        for (class_1297 e : method_37908().method_8335(this, method_5829().method_1014(0.2))) {
            if (e instanceof PokemonEntity pokemon && owner instanceof class_3222 player) {
                CobblemonHost.hitPokemon(player, this, pokemon);
                return;
            }
        }
        if (field_6012 > 40 || method_18798().method_1027() < 1.0E-4) method_31472();
    }

    /** ProjectileEntity.getOwner */
    public class_1297 method_24921() { return owner; }
}
