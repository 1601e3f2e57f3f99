// Stand-in for Minecraft's BiomeKeys (class_1972): only what this project calls, plus two overworld biomes.
package net.minecraft;

public final class class_1972 {
    /** NETHER_WASTES */
    public static final class_5321<class_1959> field_9461 = key("nether_wastes");
    /** CRIMSON_FOREST */
    public static final class_5321<class_1959> field_22077 = key("crimson_forest");
    /** WARPED_FOREST */
    public static final class_5321<class_1959> field_22075 = key("warped_forest");
    /** SOUL_SAND_VALLEY */
    public static final class_5321<class_1959> field_22076 = key("soul_sand_valley");
    /** BASALT_DELTAS */
    public static final class_5321<class_1959> field_23859 = key("basalt_deltas");
    /** PLAINS */
    public static final class_5321<class_1959> field_9451 = key("plains");
    /** DEEP_DARK */
    public static final class_5321<class_1959> field_38748 = key("deep_dark");

    private class_1972() {
    }

    private static class_5321<class_1959> key(String path) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(path));
    }
}
