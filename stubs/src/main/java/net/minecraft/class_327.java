// Stand-in for Minecraft's TextRenderer (class_327): only what this project calls.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public static final int GLYPH_WIDTH = 6;

    public enum class_6415 { field_33993, field_33994, field_33995 } // NORMAL, SEE_THROUGH, POLYGON_OFFSET

    /**
     * Each character counts as a fixed six units here; the game measures each glyph from its font.
     */
    public int method_1727(String text) { return text.length() * GLYPH_WIDTH; }

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    /**
     * Only records one text line into the consumers; the game emits glyph quads and fills
     * backgroundColor behind the text, while here backgroundColor and light are ignored.
     */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        String layer = switch (layerType) {
            case field_33993 -> "normal";
            case field_33994 -> "see_through";
            case field_33995 -> "polygon_offset";
        };
        vertexConsumers.addText(String.format("text \"%s\" at %.2f %.2f %.2f color #%08X%s %s",
            text, at.x, at.y, at.z, color, shadow ? " shadow" : "", layer));
        return (int) x + method_1727(text) + (shadow ? 1 : 0);
    }
}
