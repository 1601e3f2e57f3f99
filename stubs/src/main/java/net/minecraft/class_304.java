// Stand-in for Minecraft's KeyBinding (class_304, Category class_11900): only what this project calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_304 {
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900("misc");

        private final String id;

        public class_11900(String id) { this.id = id; }
    }

    private final String translationKey;
    private final int code;
    private final class_11900 category;

    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** Keyboard state as the console sets it ("key <code> down|up"). */
    public static void setKeyState(int code, boolean down) {
        if (down) KEYS_DOWN.add(code); else KEYS_DOWN.remove(code);
    }

    public boolean method_1434() { return KEYS_DOWN.contains(code); }
}
