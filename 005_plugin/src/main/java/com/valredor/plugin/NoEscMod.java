/*
 * Registers one key binding when the client starts and exposes it, together with a lock flag, as
 * static state that the mixin reads and changes.
 */
package com.valredor.plugin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoEscMod implements ClientModInitializer {
    public static final String MOD_ID = "noesc";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Stays null until onInitializeClient runs, which is why the mixin checks it before use.
     */
    public static class_304 toggleKey;
    /**
     * Starts false and is written only by the mixin's method_1574 hook; the method_1507 hook reads
     * it.
     */
    public static boolean isLocked = false;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing {} client mod", MOD_ID);

        // Register keybind: by default use Right Control (GLFW key code 345)
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.noesc.toggle",
                345,
                class_304.class_11900.field_62556
        ));
    }
}
