/*
 * Sets up the client side of the mod: it loads the config, then registers particle factories,
 * sounds, a world render callback and network handlers. After that it drives the client trackers
 * from tick events. Each tracker is a singleton reached through getInstance, so per-tick state
 * lives in those instances. CurveBallDetector, TargetingTracker and ClientThrowTracker run at the
 * start of each client tick. CurveBallDetector, ThrowFeedbackTracker, ClientThrowTracker and
 * CurveBallTrailTracker run at the end, in the order listed.
 */
package com.valredor.plugin.gocatch;

import com.valredor.plugin.gocatch.client.CaptureRingRenderer;
import com.valredor.plugin.gocatch.client.ClientThrowTracker;
import com.valredor.plugin.gocatch.client.CurveBallDetector;
import com.valredor.plugin.gocatch.client.CurveBallTrailTracker;
import com.valredor.plugin.gocatch.client.GoCatchClientNetworking;
import com.valredor.plugin.gocatch.client.GoCatchClientParticles;
import com.valredor.plugin.gocatch.client.TargetingTracker;
import com.valredor.plugin.gocatch.client.ThrowEffectsHandler;
import com.valredor.plugin.gocatch.client.ThrowFeedbackTracker;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GoCatchClient implements ClientModInitializer {

    public static final Logger CLIENT_LOGGER = LoggerFactory.getLogger("cobblemongocatch_client");

    @Override
    public void onInitializeClient() {
        // The client loads the config itself from the same resolved path the common initializer
        // uses, so settings are in place before any callback registered below can run.
        Path configPath = GoCatchConfig.resolvePath(FabricLoader.getInstance().getConfigDir());
        GoCatchConfig.getInstance().load(configPath);

        GoCatchClientParticles.registerFactories();
        ThrowEffectsHandler.registerSounds();

        WorldRenderEvents.LAST.register(new CaptureRingRenderer());

        GoCatchClientNetworking.registerClientHandlers();

        // CurveBallDetector and ClientThrowTracker each get both a startTick and a tick call per
        // client tick, one from each event.
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            CurveBallDetector.getInstance().startTick(client);
            TargetingTracker.getInstance().tick();
            ClientThrowTracker.getInstance().startTick(client);
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            CurveBallDetector.getInstance().tick(client);
            ThrowFeedbackTracker.getInstance().tick();
            ClientThrowTracker.getInstance().tick();
            CurveBallTrailTracker.getInstance().tick(client);
        });

        CLIENT_LOGGER.info("Cobblemon Go Catch client initialized");
    }
}
