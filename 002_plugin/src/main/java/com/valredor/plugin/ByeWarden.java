/*
 * Dedicated-server entry point: at startup it only writes four info lines, each tagged with
 * MOD_ID, to the shared logger.
 */
package com.valredor.plugin;

import net.fabricmc.api.DedicatedServerModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ByeWarden implements DedicatedServerModInitializer {

    public static final String MOD_ID = "byewarden";
    /**
     * Public and static, so any class in the mod can log under the same name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeServer() {
        LOGGER.info("[{}] Loading - Natural Warden spawns are now blocked", MOD_ID);
        LOGGER.info("[{}] Sculk Shrieker alarm spawns are disabled", MOD_ID);
        LOGGER.info("[{}] Natural spawner spawns are disabled", MOD_ID);
        LOGGER.info("[{}] /summon and spawn eggs still work normally", MOD_ID);
    }
}
