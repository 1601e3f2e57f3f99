// Stand-in for Cobblemon's BattleBuilder: starts a player-versus-NPC battle after checking both parties.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() {
    }

    public BattleStartResult pvn(class_3222 player, NPCEntity npc, UUID leadingPokemon, BattleFormat battleFormat,
                                 boolean clonePlayerParties, boolean healFirst, PartyStore party) {
        // clonePlayerParties and healFirst are ignored here, so the real party goes in unhealed;
        // Cobblemon honours both flags.
        List<class_5250> errors = new ArrayList<>();
        List<Pokemon> playerTeam = new ArrayList<>();
        party.forEach(playerTeam::add);
        playerTeam.sort((a, b) -> Boolean.compare(!a.getUuid().equals(leadingPokemon), !b.getUuid().equals(leadingPokemon)));
        List<Pokemon> npcTeam = new ArrayList<>();
        if (npc.getParty() != null) {
            npc.getParty().forEach(npcTeam::add);
        }
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            errors.add(class_2561.method_43470("You are already in a battle."));
        }
        if (playerTeam.isEmpty()) {
            errors.add(class_2561.method_43470("You have no Pokemon that can battle."));
        }
        if (npcTeam.isEmpty()) {
            errors.add(class_2561.method_43470(npc.method_5477().getString() + " has no Pokemon that can battle."));
        }
        if (BattleRegistry.getBattleByParticipant(npc.method_5667()) != null) {
            errors.add(class_2561.method_43470(npc.method_5477().getString() + " is already in a battle."));
        }
        if (!errors.isEmpty()) {
            return BattleStartResult.errored(errors);
        }
        PokemonBattle battle = new PokemonBattle(battleFormat,
            List.of(new PlayerBattleActor(player, playerTeam)), List.of(new NPCBattleActor(npc, npcTeam)));
        BattleRegistry.startBattle(battle);
        return BattleStartResult.success(battle);
    }
}
