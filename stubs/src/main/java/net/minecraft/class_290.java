// Stand-in for Minecraft's VertexFormats (class_290): only what this project calls.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1576 = new class_293("position_color"); // POSITION_COLOR

    private class_290() {}
}
