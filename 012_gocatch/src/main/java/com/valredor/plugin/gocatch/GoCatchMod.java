/*
 * Server-side entry point that hooks Cobblemon's Poke Ball events to reward throws rated by
 * ThrowHandler. When a ball hits a wild Pokemon, onPokeballHit reads the stored throw data and
 * sends feedback as a battle chat line, a hologram and client packets. When the capture is
 * computed, onCaptureCalculated may turn a failed capture into a success, with a chance derived
 * from the throw's bonuses, and then clears the stored throw. Both handlers read the shared
 * GoCatchConfig singleton and return early when the mod is disabled. A server tick drives
 * ThrowHandler and ThrowHologramManager, and a debug command prints the active settings.
 */
package com.valredor.plugin.gocatch;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.config.GoCatchConfig;
import com.valredor.plugin.gocatch.event.ThrowHandler;
import com.valredor.plugin.gocatch.event.ThrowHologramManager;
import com.valredor.plugin.gocatch.network.Networking;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GoCatchMod implements ModInitializer {

    public static final String MOD_ID = "cobblemongocatch";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Printed in the startup log and by the debug command, next to the version taken from the
     * mod's metadata.
     */
    public static final String BUILD_MARKER = "release-1.0.1";

    @Override
    public void onInitialize() {
        // Config loading and particle registration happen before the Cobblemon check, so they run
        // even when the rest of the mod stays inactive.
        Path configPath = GoCatchConfig.resolvePath(FabricLoader.getInstance().getConfigDir());
        GoCatchConfig.getInstance().load(configPath);

        GoCatchParticles.register();

        boolean cobblemonPresent = FabricLoader.getInstance().isModLoaded("cobblemon");
        LOGGER.info("Initializing {} - Cobblemon present: {}", MOD_ID, cobblemonPresent);

        // Without Cobblemon, no events, command, network handlers or tick hooks are registered.
        if (!cobblemonPresent) {
            LOGGER.warn("Cobblemon not found. {} will be inactive.", MOD_ID);
            return;
        }

        registerEventHandlers();
        registerDebugCommand();
        Networking.registerServerHandlers();

        // Every loaded entity is passed to the hologram manager; the debug text lists entityLoad
        // as one of the hologram cleanup paths.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) ->
            ThrowHologramManager.getInstance().onEntityLoad(entity, world));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ThrowHandler.getInstance().tick();
            ThrowHologramManager.getInstance().tick(server);
        });

        LOGGER.info("{} initialized ({})", MOD_ID, BUILD_MARKER);
    }

    private void registerEventHandlers() {
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(this::onPokeballHit);
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(this::onCaptureCalculated);
    }

    private void onPokeballHit(ThrownPokeballHitEvent event) {
        GoCatchConfig config = GoCatchConfig.getInstance();

        if (!config.isEnabled()) {
            return;
        }

        // Only balls whose method_24921 result is a class_3222 are handled; the bound player is
        // then used for the throw lookup and for messaging.
        if (!(event.getPokeBall().method_24921() instanceof class_3222 player)) {
            return;
        }

        PokemonEntity pokemonEntity = event.getPokemon();
        Pokemon pokemon = pokemonEntity.getPokemon();

        if (!PokemonDifficulty.isWild(pokemon)) {
            // Only handle wild Pokemon.
            return;
        }

        // Missing throw data counts as a NONE throw without a curve, which ends the handler at the
        // next check.
        ThrowHandler.ThrowData data = ThrowHandler.getInstance().getPlayerThrowData(player, pokemonEntity, null);
        ThrowQuality quality = data != null ? data.quality() : ThrowQuality.NONE;
        boolean isCurveBall = data != null && data.isCurveBall();

        // Past this check, at least one of a rated quality or a curve ball is present.
        if (quality == ThrowQuality.NONE && !isCurveBall) {
            return;
        }

        broadcastBattleLogMessage(player, pokemonEntity, quality, isCurveBall, config);

        if (quality != ThrowQuality.NONE || isCurveBall) {
            ThrowHologramManager.getInstance().spawnThrowHologram(pokemonEntity, quality, isCurveBall, config);
        }

        // Quality and curve are sent as separate packets; the curve packet uses CURVE as its
        // quality and a position 0.5 higher on the vertical axis.
        if (quality != ThrowQuality.NONE) {
            Networking.sendThrowQualityMessage(player, quality, pokemonEntity.method_5628(),
                pokemonEntity.method_23317(),
                pokemonEntity.method_23318() + pokemonEntity.method_17682() * 0.5,
                pokemonEntity.method_23321());
        }

        if (isCurveBall) {
            Networking.sendThrowQualityMessage(player, ThrowQuality.CURVE, pokemonEntity.method_5628(),
                pokemonEntity.method_23317(),
                pokemonEntity.method_23318() + pokemonEntity.method_17682() * 0.5 + 0.5,
                pokemonEntity.method_23321());
        }
    }

    private void onCaptureCalculated(PokeBallCaptureCalculatedEvent event) {
        GoCatchConfig config = GoCatchConfig.getInstance();

        if (!config.isEnabled()) {
            return;
        }

        if (!(event.getThrower() instanceof class_3222 player)) {
            return;
        }

        PokemonEntity pokemonEntity = event.getPokemonEntity();
        Pokemon pokemon = pokemonEntity.getPokemon();

        // The finally block clears the stored throw for this player and Pokemon on every path
        // through the try, including the early returns for non-wild targets, missing data and
        // captures that already succeed, so the data is dropped once the capture is decided.
        try {
            if (!PokemonDifficulty.isWild(pokemon)) {
                // Only buff wild captures.
                return;
            }

            ThrowHandler.ThrowData data = ThrowHandler.getInstance().getPlayerThrowData(player, pokemonEntity, null);
            if (data == null || (data.quality() == ThrowQuality.NONE && !data.isCurveBall())) {
                return;
            }

            CaptureContext captureResult = event.getCaptureResult();
            // A capture that already succeeds is left unchanged; only failures can be rescued.
            if (captureResult.isSuccessfulCapture()) {
                return;
            }

            double rescueChance = getRescueChance(data, config);
            double roll = player.method_59922().method_43058();
            // On a rescue, the new CaptureContext keeps the original shake count and critical flag
            // and only sets the success flag to true.
            if (roll < rescueChance) {
                event.setCaptureResult(new CaptureContext(
                    captureResult.getNumberOfShakes(),
                    true,
                    captureResult.isCriticalCapture()));
            }
        } finally {
            ThrowHandler.getInstance().clearThrow(player.method_5667(), pokemonEntity.method_5667());
        }
    }

    /**
     * Turns the combined multiplier into an extra success probability: the quality's configured
     * bonus times the curve bonus (or 1.0 without a curve), minus 1, clamped to 0.0..0.90. A 1.2
     * quality bonus with a 1.2 curve bonus gives 1.44, so a 0.44 chance. A curve alone with NONE
     * gives 1.0 × 1.2 − 1 = 0.2. Multipliers below 1 give 0, and any multiplier above 1.9 stays at
     * 0.90.
     */
    private double getRescueChance(ThrowHandler.ThrowData data, GoCatchConfig config) {
        if (data == null) {
            return 0.0;
        }

        double baseMultiplier = data.quality().getCatchBonus(config);
        double curveMultiplier = data.isCurveBall() ? config.getCurveCatchBonus() : 1.0;
        double combinedMultiplier = baseMultiplier * curveMultiplier;
        return Math.max(0.0, Math.min(0.90, combinedMultiplier - 1.0));
    }

    private void broadcastBattleLogMessage(class_3222 player, PokemonEntity pokemonEntity, ThrowQuality quality,
            boolean isCurveBall, GoCatchConfig config) {
        if (!config.showBattleLogMessages()) {
            return;
        }

        // The Pokemon's own battle is tried first, then any battle the player takes part in; with
        // neither, no chat line is sent.
        var battle = pokemonEntity.getBattle();
        if (battle == null) {
            battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        }
        if (battle == null) {
            return;
        }

        battle.broadcastChatMessage(formatThrowFeedbackText(quality, isCurveBall, config));
    }

    /**
     * Builds the line from an empty component: the quality name in its configured color, then the
     * curve name in the curve color. The " + " separator is added only when a quality part was
     * added first. GREAT with a curve gives "Great Throw! + Curve Ball!"; a curve alone gives
     * "Curve Ball!"; NONE without a curve gives an empty component.
     */
    static class_2561 formatThrowFeedbackText(ThrowQuality quality, boolean isCurveBall, GoCatchConfig config) {
        class_5250 message = class_2561.method_43473();

        if (quality != ThrowQuality.NONE) {
            message.method_10852(class_2561.method_43470(quality.getDisplayName())
                .method_27694(style -> style.method_36139(quality.getColor(config))));
        }

        if (isCurveBall) {
            if (!message.getString().isBlank()) {
                message.method_10852(class_2561.method_43470(" + "));
            }

            message.method_10852(class_2561.method_43470(ThrowQuality.CURVE.getDisplayName())
                .method_27694(style -> style.method_36139(config.getCurveColor())));
        }

        return message;
    }

    private void registerDebugCommand() {
        // Registers /gocatchdebug behind a method_9259(0) requirement; its handler sends one line
        // and returns 1.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("gocatchdebug")
                .requires(source -> source.method_9259(0))
                .executes(context -> executeDebugCommand(context.getSource()))));
    }

    private int executeDebugCommand(class_2168 source) {
        GoCatchConfig config = GoCatchConfig.getInstance();
        // Falls back to "unknown" when no mod container with MOD_ID is found.
        String modVersion = FabricLoader.getInstance()
            .getModContainer(MOD_ID)
            .map(container -> container.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");

        // Only the marker, version, enabled flag, targeting range, ring sizes, hologram lifetime
        // and hologram height come from live values; the other key=value pairs are fixed text in
        // the format string.
        String message = String.format(
            "[GoCatchDebug] marker=%s version=%s enabled=%s targetingRange=%.2f ringMin=%.2f ringMax=%.2f wildOnlyGuard=owner+belongsTo+ownerEntity+ot+uncatchable battleTargetFallback=enabled ringPlacement=surface+cameraDistanceClamp hologramDurationTicks=%d hologramMode=armorstand hologramHeight=%.2f hologramCleanup=tag+entityLoad+legacySweep",
            BUILD_MARKER,
            modVersion,
            config.isEnabled(),
            config.getTargetingRange(),
            config.getRingMinSize(),
            config.getRingMaxSize(),
            ThrowHologramManager.getHologramLifetimeTicks(),
            config.getHologramHeightOffset()
        );

        source.method_9226(() -> class_2561.method_43470(message), false);
        return 1;
    }

    /**
     * Builds a resource id in this mod's namespace, as used for the particle ids.
     */
    public static class_2960 identifier(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
