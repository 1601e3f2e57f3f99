// Stand-in for Minecraft's Items (class_1802): only what this project calls, plus the items its configs name.
package net.minecraft;

public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air", 64);
    /** PLAYER_HEAD */
    public static final class_1792 field_8575 = register("player_head", 64);
    /** MACE */
    public static final class_1792 field_49814 = register("mace", 1);

    static {
        for (String id : new String[] {"stone", "diamond", "cookie", "netherite_scrap", "golden_apple", "nether_star",
                "emerald_block", "diamond_sword", "stick", "lava_bucket"}) {
            register(id, id.endsWith("_sword") || id.endsWith("_bucket") ? 1 : 64);
        }
    }

    private class_1802() {
    }

    private static class_1792 register(String path, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path),
            new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    /** makes sure the items above are registered */
    static void bootstrap() {
    }
}
