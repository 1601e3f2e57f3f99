/*
 * Holds the mod id constant and the shared log4j logger; the private constructor blocks
 * instantiation.
 */
package com.valredor.plugin;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CobblemonNpcs {
    public static final String MOD_ID = "cobblemonnpcs";
    public static final Logger LOGGER = LogManager.getLogger("Cobblemon NPC's");

    private CobblemonNpcs() {
    }
}
