// Stand-in for Cobblemon's ActorType: who stands behind a side of a battle.
package com.cobblemon.mod.common.api.battles.model.actor;

public enum ActorType { PLAYER, NPC, WILD }
