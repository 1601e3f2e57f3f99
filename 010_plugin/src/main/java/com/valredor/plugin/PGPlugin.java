/*
 * On dedicated-server start, logs the mod id and its package version, then hooks command
 * registration so that a command named after MOD_ID is added; running it replies to the caller
 * with a fixed text message.
 */
package com.valredor.plugin;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PGPlugin implements DedicatedServerModInitializer {

    public static final String MOD_ID = "calcitecraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeServer() {
        // getImplementationVersion reads the jar manifest and returns null when no version is
        // present, so the log line then shows "vnull".
        LOGGER.info("Initializing {} v{}", MOD_ID, PGPlugin.class.getPackage().getImplementationVersion());

        // This lambda runs later, when Fabric fires its command registration event, not during
        // this method.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    class_2170.method_9247(MOD_ID)
                            .executes(ctx -> {
                                ctx.getSource()
                                        .method_9226(() -> class_2561.method_43470("Calcite Craft mod loaded!"), false);
                                // Brigadier takes the returned int as the command's result; 1
                                // reports a single success.
                                return 1;
                            })
            );
        });
    }
}
