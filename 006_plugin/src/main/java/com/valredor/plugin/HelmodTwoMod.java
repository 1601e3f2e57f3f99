/*
 * Server-side entry point that connects configuration, database, commands and Cobblemon event
 * hooks. onInitializeServer loads the config, hands it to SHINY_SERVICE, and initializes the
 * database and then the store. It then registers the helmod commands and subscribes the listeners
 * only when Cobblemon is loaded. The candy, XP and catch-rate listeners look up per-player
 * multipliers in ModifiersStore and scale the event's value. The shiny listener delegates to
 * SHINY_SERVICE, and the capture listener only traces results. Each listener catches and logs its
 * own failures, so they never propagate into Cobblemon's event dispatch.
 */
package com.valredor.plugin;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.ExperienceCandyUseEvent;
import com.cobblemon.mod.common.api.reactive.ObservableSubscription;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HelmodTwoMod implements DedicatedServerModInitializer {
    public static final String MOD_ID = "helmodtwo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final ShinyRateService SHINY_SERVICE = new ShinyRateService();

    private final List<ObservableSubscription<?>> subscriptions = new ArrayList<>();

    @Override
    public void onInitializeServer() {
        boolean cobblemonPresent = FabricLoader.getInstance().isModLoaded("cobblemon");
        LOGGER.info("Initializing {} (Cobblemon present: {})", MOD_ID, cobblemonPresent);

        Path configDir = FabricLoader.getInstance().getConfigDir();
        HelmodTwoConfig config = HelmodTwoConfig.load(configDir);
        LOGGER.info("Config loaded for {}: host={} db={} ssl={}", MOD_ID, config.host, config.database, config.useSSL);
        SHINY_SERVICE.applyConfig(config);

        // The database runs before the store because the store opens connections through
        // HelmodTwoDatabase. A failure here is only logged and startup continues. Later lookups
        // log their own SQL errors, and command writes report them to the sender.
        try {
            HelmodTwoDatabase.getInstance().init(config);
            ModifiersStore.getInstance().init();
        } catch (Exception e) {
            LOGGER.error("Failed to initialize database for {}", MOD_ID, e);
        }

        // Commands are registered before the Cobblemon check, so /helmod exists even when the
        // listeners are skipped.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            HelmodTwoCommands.register(dispatcher));

        if (!cobblemonPresent) {
            LOGGER.warn("Cobblemon not present. Event listeners will not be registered.");
            return;
        }

        subscribeEvents();
    }

    private void subscribeEvents() {
        // Every handler returns kotlin.Unit.INSTANCE because Cobblemon's subscribe takes a Kotlin
        // function. This one catches Throwable, wider than the other handlers, so nothing thrown
        // by the shiny service escapes the event.
        subscriptions.add(CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(Priority.NORMAL, (ShinyChanceCalculationEvent event) -> {
            try {
                SHINY_SERVICE.registerModifier(event);
            } catch (Throwable t) {
                LOGGER.error("Failed to add shiny modification function", t);
            }
            return kotlin.Unit.INSTANCE;
        }));

        subscriptions.add(CobblemonEvents.EXPERIENCE_CANDY_USE_PRE.subscribe(Priority.NORMAL, (ExperienceCandyUseEvent.Pre evt) -> {
            try {
                class_3222 player = evt.getPlayer();
                double mult = ModifiersStore.getInstance().getXpMultiplier(player.method_5667());
                int base = evt.getExperienceYield();
                // Math.round yields a long, which is clamped at 0 before the int cast. Example: a
                // yield of 100 with multiplier 1.5 gives 150, and multiplier 0 gives 0. A player
                // with no stored row gets 1.0, so the yield is unchanged.
                int modified = (int) Math.max(0, Math.round(base * mult));
                evt.setExperienceYield(modified);
                LOGGER.trace("Candy XP modified for {} from {} to {} (mult={})", player.method_7334().getName(), base, modified, mult);
            } catch (Exception e) {
                LOGGER.error("Error modifying candy XP", e);
            }
            return kotlin.Unit.INSTANCE;
        }));

        subscriptions.add(CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.subscribe(Priority.NORMAL, (pre) -> {
            try {
                // The event's pokemon and experience are accessed reflectively
                Object pokemon = pre.getClass().getMethod("getPokemon").invoke(pre);
                // getMethod finds only public methods. A lookup or invocation failure throws and
                // is logged by the catch below, leaving the experience as it was.
                UUID owner = (UUID) pokemon.getClass().getMethod("getOwnerUUID").invoke(pokemon);
                // A null owner skips scaling, so the experience stays as Cobblemon computed it.
                if (owner != null) {
                    // The cast unboxes the returned Integer. The same round-and-clamp rule as the
                    // candy handler follows.
                    int base = (int) pre.getClass().getMethod("getExperience").invoke(pre);
                    double mult = ModifiersStore.getInstance().getXpMultiplier(owner);
                    int modified = (int) Math.max(0, Math.round(base * mult));
                    pre.getClass().getMethod("setExperience", int.class).invoke(pre, modified);
                    LOGGER.trace("XP modified for owner {} from {} to {} (mult={})", owner, base, modified, mult);
                }
            } catch (Exception e) {
                LOGGER.error("Error modifying experience gain", e);
            }
            return kotlin.Unit.INSTANCE;
        }));

        subscriptions.add(CobblemonEvents.POKEMON_CATCH_RATE.subscribe(Priority.NORMAL, (PokemonCatchRateEvent event) -> {
            try {
                class_1309 thrower = event.getThrower();
                // Only a player thrower has stored multipliers; any other thrower leaves the rate
                // untouched. Example: base rate 3.0 with multiplier 2.0 becomes 6.0, and a
                // negative product would be clamped to 0.
                if (thrower instanceof class_3222 player) {
                    double mult = ModifiersStore.getInstance().getCatchMultiplier(player.method_5667());
                    float base = event.getCatchRate();
                    float modified = (float) Math.max(0.0, base * mult);
                    event.setCatchRate(modified);
                    LOGGER.trace("Catch rate modified for {} from {} to {} (mult={})", player.method_7334().getName(), base, modified, mult);
                }
            } catch (Exception e) {
                LOGGER.error("Error modifying catch rate", e);
            }
            return kotlin.Unit.INSTANCE;
        }));

        subscriptions.add(CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(Priority.NORMAL, (PokeBallCaptureCalculatedEvent event) -> {
            try {
                // Only traces the capture outcome; it changes nothing in the event.
                if (event.getPokemonEntity() instanceof PokemonEntity) {
                    boolean success = event.getCaptureResult().isSuccessfulCapture();
                    LOGGER.trace("Capture calculated: success={} crit={}", success, event.getCaptureResult().isCriticalCapture());
                }
            } catch (Exception e) {
                LOGGER.error("Error in capture calculated handler", e);
            }
            return kotlin.Unit.INSTANCE;
        }));
    }
}
