// Stand-in for Cobblemon's BattleRegistry: the running battles; winBattle ends one with a player's side winning.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BattleRegistry {
    private static final Map<UUID, PokemonBattle> BATTLES = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    /**
     * This stub only records the battle, sets the battle id on the Pokemon entities and announces
     * it; Cobblemon's startBattle also hands the battle to its Showdown simulator, which this stub
     * never runs.
     */
    public static void startBattle(PokemonBattle battle) {
        BATTLES.put(battle.getBattleId(), battle);
        setBattleOfEntities(battle, battle.getBattleId());
        battle.broadcastChatMessage(class_2561.method_43470("Battle started: " + names(battle.getSide1()) + " vs " + names(battle.getSide2())));
    }

    public static PokemonBattle getBattle(UUID battleId) {
        return battleId == null ? null : BATTLES.get(battleId);
    }

    /** The battle an actor (player, NPC or wild Pokemon) with this uuid takes part in, or null. */
    public static PokemonBattle getBattleByParticipant(UUID uuid) {
        for (PokemonBattle battle : BATTLES.values()) {
            for (BattleActor actor : battle.getActors()) {
                if (actor.getUuid().equals(uuid)) {
                    return battle;
                }
            }
        }
        return null;
    }

    public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        return getBattleByParticipatingPlayerId(player.method_5667());
    }

    public static PokemonBattle getBattleByParticipatingPlayerId(UUID playerId) {
        return getBattleByParticipant(playerId);
    }

    /** Ends the player's battle with the player's side winning and fires BATTLE_VICTORY; false if not in a battle. */
    public static boolean winBattle(class_3222 player) {
        PokemonBattle battle = getBattleByParticipatingPlayer(player);
        if (battle == null) {
            return false;
        }
        boolean side1Wins = battle.getSide1().stream().anyMatch(actor -> actor.getUuid().equals(player.method_5667()));
        List<BattleActor> winners = side1Wins ? battle.getSide1() : battle.getSide2();
        List<BattleActor> losers = side1Wins ? battle.getSide2() : battle.getSide1();
        battle.broadcastChatMessage(class_2561.method_43470(names(winners) + " won the battle against " + names(losers) + "!"));
        closeBattle(battle);
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle, winners, losers));
        return true;
    }

    public static void closeBattle(PokemonBattle battle) {
        battle.setEnded(true);
        BATTLES.remove(battle.getBattleId());
        setBattleOfEntities(battle, null);
    }

    private static void setBattleOfEntities(PokemonBattle battle, UUID battleId) {
        for (BattleActor actor : battle.getActors()) {
            for (Pokemon pokemon : actor.getPokemonList()) {
                if (pokemon.getEntity() != null) {
                    pokemon.getEntity().setBattleId(battleId);
                }
            }
        }
    }

    private static String names(List<BattleActor> actors) {
        return String.join(" & ", actors.stream().map(BattleActor::getName).toList());
    }
}
