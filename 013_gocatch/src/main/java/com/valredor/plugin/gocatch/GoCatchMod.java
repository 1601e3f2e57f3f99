package com.valredor.plugin.gocatch;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.config.GoCatchConfig;
import com.valredor.plugin.gocatch.event.ThrowHandler;
import com.valredor.plugin.gocatch.event.ThrowHologramManager;
import com.valredor.plugin.gocatch.network.Networking;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class for Cobblemon Go Catch.
 * Brings Pokemon Go-style capture mechanics to Cobblemon.
 */
public final class GoCatchMod implements ModInitializer {
    public static final String MOD_ID = "cobblemongocatch";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String BUILD_MARKER = "wm-v8-r7closeclamp-20260228-r11";
    
    @Override
    public void onInitialize() {
        // Load config first
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-gocatch.properties");
        GoCatchConfig.getInstance().load(configPath);
        
        // Graceful degradation - check if Cobblemon is present
        boolean cobblemonPresent = FabricLoader.getInstance().isModLoaded("cobblemon");
        LOGGER.info("Initializing {} - Cobblemon present: {}", MOD_ID, cobblemonPresent);
        
        if (!cobblemonPresent) {
            LOGGER.warn("Cobblemon not found. {} will be inactive.", MOD_ID);
            return;
        }
        
        registerEventHandlers();
        registerDebugCommand();
        
        // Register networking
        Networking.registerServerHandlers();
        
        // Register entity load handler to clean up leftover holograms when entities are loaded
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.register(
            (entity, world) -> ThrowHologramManager.getInstance().onEntityLoad(entity, world)
        );
        
        // Register server tick handler
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            ThrowHandler.getInstance().tick();
            ThrowHologramManager.getInstance().tick(server);
        });
        
        LOGGER.info("{} initialized ({})", MOD_ID, BUILD_MARKER);
    }
    
    private void registerEventHandlers() {
        // Subscribe to Cobblemon events
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(this::onPokeballHit);
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(this::onCaptureCalculated);
    }
    
    private void onPokeballHit(ThrownPokeballHitEvent event) {
        // When enabled, processing always happens; when disabled we exit early.
        GoCatchConfig config = GoCatchConfig.getInstance();
        if (!config.isEnabled()) return;
        
        // Only process player throws
        if (!(event.getPokeBall().method_24921() instanceof net.minecraft.class_3222 thrower)) return;
        
        com.cobblemon.mod.common.entity.pokemon.PokemonEntity pokemonEntity = event.getPokemon();
        Pokemon pokemon = pokemonEntity.getPokemon();
        
        // HARD GUARD: Only affect wild Pokemon
        if (!PokemonDifficulty.isWild(pokemon)) {
            return;
        }
        
        // Evaluate throw quality
        ThrowQuality quality = ThrowHandler.getInstance().getPlayerThrowQuality(
            thrower,
            pokemonEntity,
            event.getPokeBall()
        );
        
        // Record the throw for capture modification
        ThrowHandler.getInstance().recordThrow(thrower.method_5667(), pokemonEntity.method_5667(), quality);
        
        if (quality == ThrowQuality.NONE) {
            return;
        }
        
        // Show feedback only for useful quality throws
        if (config.showBattleLogMessages()) {
            thrower.method_7353(net.minecraft.class_2561.method_43470(quality.getDisplayName()), true);
        }
        
        // Hologram and animation only run for useful quality throws
        // Spawn hologram above Pokemon (server-side floating text)
        ThrowHologramManager.getInstance().spawnThrowHologram(pokemonEntity, quality, config);
        
        // Send to client for animation
        Networking.sendThrowQualityMessage(
            thrower, quality, 
            pokemonEntity.method_5628(), // network id
            pokemonEntity.method_23317(), // x
            pokemonEntity.method_23318() + pokemonEntity.method_17682() * 0.5, // y (mid point)
            pokemonEntity.method_23321() // z
        );
    }
    
    private void onCaptureCalculated(PokeBallCaptureCalculatedEvent event) {
        GoCatchConfig config = GoCatchConfig.getInstance();
        if (!config.isEnabled()) return;
        
        // Only affect player throws
        if (!(event.getThrower() instanceof net.minecraft.class_3222 player)) return;
        
        com.cobblemon.mod.common.entity.pokemon.PokemonEntity target = event.getPokemonEntity();
        Pokemon pokemon = target.getPokemon();

        try {
            // HARD GUARD: Only affect wild Pokemon - same check as the hit handler
            if (!PokemonDifficulty.isWild(pokemon)) {
                return;
            }
            
            // Get the recorded quality for this throw
            ThrowQuality quality = ThrowHandler.getInstance().getThrowQuality(
                player.method_5667(),
                target.method_5667()
            );
            
            // No GO Catch behavior for NONE quality
            if (quality == ThrowQuality.NONE) {
                return;
            }
            
            // If capture already succeeded, don't touch it
            CaptureContext context = event.getCaptureResult();
            if (context.isSuccessfulCapture()) {
                return;
            }
            
            // Calculate rescue chance based on throw quality
            double rescueAttemptChance = getRescueChance(quality, config);
            
            // Roll for rescuing the failed capture
            double rescueRoll = player.method_59922().method_43058();
            
            if (rescueRoll < rescueAttemptChance) {
                // Force a successful capture
                event.setCaptureResult(new CaptureContext(
                    context.getNumberOfShakes(),
                    true, // set successful
                    context.isCriticalCapture()
                ));
            }
        } finally {
            // Always clean up the tracking entry so a new throw doesn't reuse stale data
            ThrowHandler.getInstance().clearThrow(player.method_5667(), target.method_5667());
        }
    }
    
    /**
     * Calculate rescue chance for a given quality: the configured catch bonus minus 1.0,
     * clamped to the range 0.0 to 0.9.
     */
    private double getRescueChance(ThrowQuality quality, GoCatchConfig config) {
        double multiplier = switch (quality) {
            case NICE -> config.getNiceCatchBonus();
            case GREAT -> config.getGreatCatchBonus();
            case EXCELLENT -> config.getExcellentCatchBonus();
            default -> 1.0;
        };
        // Clamp to [0, 0.9]
        return Math.max(0.0, Math.min(0.9, multiplier - 1.0));
    }
    
    private void registerDebugCommand() {
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(net.minecraft.class_2170.method_9247("gocatchdebug")
                .requires(source -> source.method_9259(0)) // permission level 0: all players
                .executes(ctx -> executeDebugCommand(ctx.getSource()))
            );
        });
    }

    private int executeDebugCommand(net.minecraft.class_2168 source) {
        GoCatchConfig config = GoCatchConfig.getInstance();
        String version = FabricLoader.getInstance().getModContainer(MOD_ID)
            .map(mc -> mc.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
        String msg = String.format(
            "[GoCatchDebug] marker=%s version=%s enabled=%s targetingRange=%.2f ringMin=%.2f ringMax=%.2f wildOnlyGuard=owner+belongsTo+ownerEntity+ot+uncatchable battleTargetFallback=enabled ringPlacement=surface+cameraDistanceClamp hologramDurationTicks=%d hologramMode=armorstand hologramHeight=%.2f hologramCleanup=tag+entityLoad+legacySweep",
            BUILD_MARKER,
            version,
            config.isEnabled(),
            config.getTargetingRange(),
            config.getRingMinSize(),
            config.getRingMaxSize(),
            ThrowHologramManager.getHologramLifetimeTicks(),
            config.getHologramHeightOffset()
        );
        source.method_9226(() -> net.minecraft.class_2561.method_43470(msg), false);
        return 1;
    }
    
    /**
     * Helper to create an identifier in the mod's namespace.
     */
    public static net.minecraft.class_2960 identifier(String path) {
        return net.minecraft.class_2960.method_60655(MOD_ID, path);
    }
}
