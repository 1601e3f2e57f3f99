// Stand-in for Cobblemon's PokemonEntity: a living entity showing a Pokemon in the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PokemonEntity extends class_1309 {
    private final Pokemon pokemon;
    private SpawnCause spawnCause;
    private UUID battleId;
    private boolean uncatchable;
    private boolean battleClone;
    private int phasingTargetId = -1;
    private int beamMode;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world, pokemon.getSpecies().getName(), 0.8F, 0.8F);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() { return pokemon; }
    /** TameableEntity.getOwnerUuid */
    public UUID method_6139() { return pokemon.getOwnerUUID(); }
    public SpawnCause getSpawnCause() { return spawnCause; }
    public void setSpawnCause(SpawnCause spawnCause) { this.spawnCause = spawnCause; }
    public UUID getBattleId() { return battleId; }
    public void setBattleId(UUID battleId) { this.battleId = battleId; }
    public PokemonBattle getBattle() { return BattleRegistry.getBattle(battleId); }
    public boolean isBattling() { return battleId != null; }
    public boolean isUncatchable() { return uncatchable; }
    public void setUncatchable(boolean uncatchable) { this.uncatchable = uncatchable; }
    public boolean isBattleClone() { return battleClone; }
    /** Entity id of the ball capturing this Pokemon, -1 when none. */
    public int getPhasingTargetId() { return phasingTargetId; }
    public void setPhasingTargetId(int id) { this.phasingTargetId = id; }
    /** 0 when no send-out/recall beam is playing. */
    public int getBeamMode() { return beamMode; }
}
