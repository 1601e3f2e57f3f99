// Stand-in for Fabric API's KeyBindingHelper: only what this project calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (MOD_KEYS.contains(keyBinding)) throw new IllegalArgumentException("key binding registered twice");
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    /** The key bindings mods registered, in order (for the client's options). */
    public static List<class_304> registered() {
        return Collections.unmodifiableList(MOD_KEYS);
    }
}
