// Stand-in for Cobblemon's BattleStartResult: either the started battle or the reasons it could not start.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public class BattleStartResult {
    private final PokemonBattle battle;
    private final List<class_5250> errors;

    private BattleStartResult(PokemonBattle battle, List<class_5250> errors) {
        this.battle = battle;
        this.errors = errors;
    }

    public static BattleStartResult success(PokemonBattle battle) {
        return new BattleStartResult(battle, List.of());
    }

    public static BattleStartResult errored(List<class_5250> errors) {
        return new BattleStartResult(null, List.copyOf(errors));
    }

    public BattleStartResult ifSuccessful(Function1<PokemonBattle, Unit> action) {
        if (battle != null) {
            action.invoke(battle);
        }
        return this;
    }

    public BattleStartResult ifErrored(Function1<BattleStartResult, Unit> action) {
        if (battle == null) {
            action.invoke(this);
        }
        return this;
    }

    /** Sends every error to the player, each passed through the transformer first. */
    public void sendTo(class_3222 player, Function1<class_5250, class_5250> transformer) {
        for (class_5250 error : errors) {
            player.method_43496(transformer.invoke(error));
        }
    }
}
