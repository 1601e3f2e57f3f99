// Stand-in for Minecraft's Blocks (class_2246): only what this project calls, plus the blocks the jobs place.
package net.minecraft;

import java.util.Map;

public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", new class_2248());
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248());
    /** LAVA (property level, 0 = source) */
    public static final class_2248 field_10164 = register("lava", new class_2248(Map.of(class_2741.field_12538, 0)));
    /** LAVA_CAULDRON */
    public static final class_2248 field_27098 = register("lava_cauldron", new class_2248());
    /** SCULK_SHRIEKER */
    public static final class_2248 field_37571 = register("sculk_shrieker", new class_2248());

    private class_2246() {
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), block);
    }

    /** makes sure the blocks above are registered */
    static void bootstrap() {
    }
}
