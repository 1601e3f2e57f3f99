// Stand-in for Minecraft's Formatting (class_124): only what this project calls.
package net.minecraft;

public enum class_124 {
    field_1060("GREEN", 'a', 0x55FF55),
    field_1061("RED", 'c', 0xFF5555),
    field_1065("GOLD", '6', 0xFFAA00),
    field_1067("BOLD", 'l', null),
    field_1068("WHITE", 'f', 0xFFFFFF),
    field_1075("AQUA", 'b', 0x55FFFF),
    field_1076("LIGHT_PURPLE", 'd', 0xFF55FF),
    field_1080("GRAY", '7', 0xAAAAAA);

    public final String formattingName;
    public final char code;
    public final Integer colorValue;

    class_124(String name, char code, Integer color) {
        this.formattingName = name;
        this.code = code;
        this.colorValue = color;
    }

    /** isColor */
    public boolean method_543() {
        return colorValue != null;
    }
}
