// Stand-in for Cobblemon's PokemonBattle: two sides of actors; messages go to the players taking part.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    /**
     * Each side is a copied list of actors here, while Cobblemon's PokemonBattle holds a
     * BattleSide object for each side.
     */
    private final List<BattleActor> side1;
    private final List<BattleActor> side2;
    private boolean ended;

    public PokemonBattle(BattleFormat format, List<BattleActor> side1, List<BattleActor> side2) {
        this.format = format;
        this.side1 = List.copyOf(side1);
        this.side2 = List.copyOf(side2);
    }

    public UUID getBattleId() { return battleId; }
    public List<BattleActor> getSide1() { return side1; }
    public List<BattleActor> getSide2() { return side2; }
    public void setEnded(boolean ended) { this.ended = ended; }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(side1);
        actors.addAll(side2);
        return actors;
    }

    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (BattleActor actor : getActors()) {
            if (actor instanceof PlayerBattleActor player) {
                players.add(player.getEntity());
            }
        }
        return players;
    }

    public void broadcastChatMessage(class_2561 message) {
        for (class_3222 player : getPlayers()) {
            player.method_43496(message);
        }
    }
}
