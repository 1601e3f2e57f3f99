// Stand-in for Minecraft's block state Properties (class_2741): only what this project calls.
package net.minecraft;

public final class class_2741 {
    /** LEVEL_15: the fluid level of water and lava, 0 for a source */
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);

    private class_2741() {
    }
}
