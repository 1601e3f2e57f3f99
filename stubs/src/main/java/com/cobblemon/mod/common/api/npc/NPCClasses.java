// Stand-in for Cobblemon's NPCClasses registry: only what this project calls.
package com.cobblemon.mod.common.api.npc;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class NPCClasses {
    public static final NPCClasses INSTANCE = new NPCClasses();
    /**
     * This stub knows just these two fixed classes, so getByName returns null for any other name;
     * Cobblemon loads its NPC classes from data files.
     */
    private static final List<NPCClass> CLASSES = List.of(new NPCClass("standard"), new NPCClass("trainer"));

    private NPCClasses() {
    }

    public NPCClass getByName(String name) {
        return CLASSES.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
    }

    public static NPCClass random() {
        return CLASSES.get(ThreadLocalRandom.current().nextInt(CLASSES.size()));
    }
}
