// Stand-in for Cobblemon's NPCClass: a kind of NPC, known by name.
package com.cobblemon.mod.common.api.npc;

public record NPCClass(String name) {
    public String getName() { return name; }
}
