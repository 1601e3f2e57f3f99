package com.valredor.plugin.gocatch;

import com.valredor.plugin.gocatch.client.CaptureRingRenderer;
import com.valredor.plugin.gocatch.client.ClientThrowTracker;
import com.valredor.plugin.gocatch.client.GoCatchClientNetworking;
import com.valredor.plugin.gocatch.client.TargetingTracker;
import com.valredor.plugin.gocatch.client.ThrowEffectsHandler;
import com.valredor.plugin.gocatch.client.ThrowFeedbackTracker;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side mod initialization for Cobblemon Go Catch.
 * Handles config, client networking, rendering, and tick handling.
 */
public final class GoCatchClient implements ClientModInitializer {
    public static final Logger CLIENT_LOGGER = LoggerFactory.getLogger("cobblemongocatch_client");
    
    @Override
    public void onInitializeClient() {
        // Load config
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-gocatch.properties");
        GoCatchConfig.getInstance().load(configPath);
        
        // Register sounds
        ThrowEffectsHandler.registerSounds();
        
        // Register capture ring renderer
        WorldRenderEvents.LAST.register(new CaptureRingRenderer());
        
        // Register networking
        GoCatchClientNetworking.registerClientHandlers();
        
        // Register tick events for throw tracking and targeting
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.START_CLIENT_TICK.register(client -> {
            TargetingTracker.getInstance().tick();
            ClientThrowTracker.getInstance().startTick(client);
        });
        
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ThrowFeedbackTracker.getInstance().tick();
            ClientThrowTracker.getInstance().tick();
        });
        
        CLIENT_LOGGER.info("Cobblemon Go Catch client initialized");
    }
}
