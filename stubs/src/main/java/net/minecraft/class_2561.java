// Stand-in for Minecraft's Text (class_2561): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    /** the plain text of this text and its siblings */
    @Override
    String getString();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("");
    }
}
