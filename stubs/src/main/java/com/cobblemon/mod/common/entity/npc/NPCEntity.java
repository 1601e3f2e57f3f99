// Stand-in for Cobblemon's NPCEntity: a living entity with an NPC class, a party, a skin and a level.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class NPCEntity extends class_1309 {
    private NPCClass npc;
    private NPCPartyStore party;
    private String skin;
    private int level = 1;
    private int skill;
    private boolean movable = true;
    private boolean leashable = true;
    private boolean allowProjectileHits = true;
    private boolean persistent;
    private boolean aiDisabled;

    public NPCEntity(class_1937 world) {
        super(world, "NPC", 0.6F, 1.8F);
    }

    public NPCClass getNpc() { return npc; }
    public void setNpc(NPCClass npc) { this.npc = npc; }
    public NPCPartyStore getParty() { return party; }
    public void setParty(NPCPartyStore party) { this.party = party; }
    public void initialize(int level) { this.level = Math.max(1, level); }
    public void setSkill(int skill) { this.skill = skill; }
    public void setMovable(boolean movable) { this.movable = movable; }
    public void setLeashable(boolean leashable) { this.leashable = leashable; }
    public void setAllowProjectileHits(boolean allow) { this.allowProjectileHits = allow; }

    /** The skin is only the profile name: no skin service is contacted. */
    public String getSkin() { return skin; }
    public void loadTextureFromGameProfileName(String name) { this.skin = name; }
    public void unloadTexture() { this.skin = null; }

    /** MobEntity.setPersistent */
    public void method_5971() { this.persistent = true; }
    /** MobEntity.setAiDisabled */
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }

    /** What `list` shows of an NPC: also class, level, skin, party and flags. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(super.toString()).append(" class=").append(npc == null ? null : npc.getName())
            .append(" level=").append(level).append(" skin=").append(skin).append(" party=[");
        if (party != null) party.forEach(p -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ", ").append(p.describe()));
        b.append("]").append(method_5655() ? " invulnerable" : "").append(aiDisabled ? " no-ai" : "")
            .append(persistent ? " persistent" : "").append(movable ? "" : " unmovable").append(leashable ? "" : " unleashable")
            .append(allowProjectileHits ? "" : " no-projectile-hits");
        return b.toString();
    }
}
