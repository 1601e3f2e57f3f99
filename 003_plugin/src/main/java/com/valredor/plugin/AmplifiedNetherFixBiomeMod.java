package com.valredor.plugin;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AmplifiedNetherFixBiomeMod implements ModInitializer {
	/**
	 * MOD_ID also names the logger, so every line this mod logs is tagged with it.
	 */
	public static final String MOD_ID = "amplifiednetherfixbiome";

	// This logger is used to write text to the console and the log file.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// This method is invoked by the Fabric mod loader when it is ready
		// to load your mod.

		LOGGER.info("Initializing Amplified Nether Fix Biome - extending Nether biomes up to Y512");
	}
}
