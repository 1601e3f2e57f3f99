// Stand-in for Minecraft's DustParticleEffect (class_2390): only what this project calls.
package net.minecraft;

public class class_2390 implements class_2394 {
    /** the minecraft:dust particle type */
    public static final class_2396<class_2390> DUST = class_2378.method_10230(class_7923.field_41180,
        class_2960.method_60656("dust"), new class_2396<class_2390>(false) { });

    private final int color;
    private final float scale;

    /** color as RGB (alpha ignored), scale 0.01..4 */
    public class_2390(int color, float scale) {
        this.color = color & 0xFFFFFF;
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public int color() {
        return color;
    }

    /** getScale */
    public float method_33134() {
        return scale;
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return DUST;
    }

    /** makes sure minecraft:dust is registered */
    static void bootstrap() {
    }

    @Override
    public String toString() {
        return String.format("minecraft:dust color=#%06X scale=%.2f", color, scale);
    }
}
