// Stand-in for Cobblemon's CobblemonItemTags: only what this project calls.
package com.cobblemon.mod.common.api.tags;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class CobblemonItemTags {
    public static final class_6862<class_1792> POKE_BALLS =
        class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("cobblemon", "poke_balls"));

    private CobblemonItemTags() {
    }
}
