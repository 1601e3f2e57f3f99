// Stand-in for Cobblemon's NPCBattleActor: an NPC trainer's side of a battle.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;

public class NPCBattleActor extends BattleActor {
    private final NPCEntity npc;

    public NPCBattleActor(NPCEntity npc, List<Pokemon> pokemonList) {
        super(npc.method_5667(), pokemonList);
        this.npc = npc;
    }

    public NPCEntity getNpc() { return npc; }
    @Override public ActorType getType() { return ActorType.NPC; }
    @Override public String getName() { return npc.method_5477().getString(); }
}
