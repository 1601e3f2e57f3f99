// Stand-in for Minecraft's PacketCodecs (class_9135): only what this project calls.
package net.minecraft;

/**
 * STRING prefixes a four-byte length here, where Minecraft's prefixes a VarInt.
 */
public final class class_9135 {
    /** BOOL */
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.writeBoolean(v), class_9129::readBoolean);
    /** INTEGER */
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.method_56438((v, buf) -> buf.writeInt(v), class_9129::readInt);
    /** DOUBLE */
    public static final class_9139<class_9129, Double> field_48553 = class_9139.method_56438((v, buf) -> buf.writeDouble(v), class_9129::readDouble);
    /** STRING */
    public static final class_9139<class_9129, String> field_48554 = class_9139.method_56438((v, buf) -> buf.method_10814(v), class_9129::method_19772);

    private class_9135() {
    }
}
