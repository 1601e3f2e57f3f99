// Stand-in for Minecraft's Registries (class_7923): only what this project calls.
package net.minecraft;

public final class class_7923 {
    /** ITEM, defaulting to air */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_1802::bootstrap, () -> class_1802.field_8162);
    /** BLOCK, defaulting to air */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2246::bootstrap, () -> class_2246.field_10124);
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2378<>(() -> { }, null);
    /** PARTICLE_TYPE */
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>(class_2390::bootstrap, null);

    private class_7923() {
    }
}
