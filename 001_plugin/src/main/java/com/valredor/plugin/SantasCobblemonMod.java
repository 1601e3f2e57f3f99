/*
 * Server-side entry point that loads the present config, then wires a /santapresent command tree
 * and two use hooks to the config and present managers. The config is read once at startup through
 * SantaConfigManager.reload, so the logged present count and every later lookup come from the same
 * shared cache. The give and list handlers read that cache, and reload replaces it. The use hooks
 * pass any stack that SantaPresentManager recognises to openPresent. Handlers return 1 on success
 * and 0 on failure.
 */
package com.valredor.plugin;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.valredor.plugin.config.SantaConfig;
import com.valredor.plugin.config.SantaConfigManager;
import com.valredor.plugin.present.SantaPresentManager;

import java.util.Collection;
import java.util.stream.Collectors;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SantasCobblemonMod implements DedicatedServerModInitializer {

    public static final String MOD_ID = "santascobblemon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeServer() {
        // This value is only logged, and nothing else here branches on it.
        boolean cobblemonAvailable = FabricLoader.getInstance().isModLoaded("cobblemon");
        // This must run before the log line and before any command fires, because getPresents and
        // getPresent read the cache this call fills.
        SantaConfigManager.reload(LOGGER);
        LOGGER.info("Loaded {} Santa present entries (Cobblemon present: {})",
            SantaConfigManager.getPresents().size(),
            cobblemonAvailable);

        registerCommands();
        registerItemUse();
    }

    private void registerCommands() {
        // The tree is give <target> <present> [amount], then list, then reload. Without an amount,
        // give runs with 1. The argument type bounds amount to 1..640, so executeGive never sees 0
        // or a negative count.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
            class_2170.method_9247("santapresent")
                // Operators (level 2) or sources without an entity, such as the console
                .requires(source -> source.method_9259(2) || source.method_9228() == null)
                .then(class_2170.method_9247("give")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("present", StringArgumentType.word())
                            .executes(context -> executeGive(context, 1))
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 640))
                                .executes(context -> executeGive(context, IntegerArgumentType.getInteger(context, "amount")))
                            )
                        )
                    )
                )
                .then(class_2170.method_9247("list")
                    .executes(context -> listPresents(context.getSource()))
                )
                .then(class_2170.method_9247("reload")
                    .executes(context -> reloadConfig(context.getSource()))
                )
        ));
    }

    /**
     * The present lookup ignores case, so 'Legendary' matches the default 'legendary' entry,
     * because SantaConfigManager lowercases both the stored key and the query.
     */
    private int executeGive(CommandContext<class_2168> context, int amount) {
        class_2168 source = context.getSource();
        class_3222 target;
        // Resolving the target can throw, for example when the selector matches no player. The
        // error becomes a message and a 0 result instead of propagating out of the handler.
        try {
            target = class_2186.method_9315(context, "target");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Target player is not available."));
            return 0;
        }

        String presentId = StringArgumentType.getString(context, "present");
        return SantaConfigManager.getPresent(presentId)
            .map(present -> {
                SantaPresentManager.givePresent(target, present, amount);
                source.method_9226(() -> class_2561.method_43470("Gave " + amount + " present(s) to " + target.method_5477().getString()), true);
                return 1;
            })
            .orElseGet(() -> {
                source.method_9213(class_2561.method_43470("Unknown present id '" + presentId + "'. Use /santapresent list to view valid ids."));
                return 0;
            });
    }

    /**
     * Read and parse errors are logged and replaced with defaults inside SantaConfigManager, so
     * this handler always reports success.
     */
    private int reloadConfig(class_2168 source) {
        SantaConfigManager.reload(LOGGER);
        source.method_9226(() -> class_2561.method_43470("Reloaded Santa present configuration."), true);
        return 1;
    }

    /**
     * Entries come in cache order, which is their order in the config file. Ids are printed as
     * written, not in the lowercased form used for lookup.
     */
    private int listPresents(class_2168 source) {
        Collection<SantaConfig.PresentDefinition> presents = SantaConfigManager.getPresents();
        // The cache is empty when the config has no presents, a null list, or only entries without
        // ids.
        if (presents.isEmpty()) {
            source.method_9213(class_2561.method_43470("No Santa presents are defined in the config."));
            return 0;
        }
        String formatted = presents.stream()
            .map(entry -> {
                String description = entry.description != null ? entry.description : "No description";
                String presentId = entry.id != null ? entry.id : "(missing-id)";
                return "- " + presentId + ": " + description;
            })
            .collect(Collectors.joining("\n"));
        source.method_9226(() -> class_2561.method_43470("Available presents:\n" + formatted), false);
        return 1;
    }

    /**
     * Both hooks apply the same test. Stacks that are not Santa presents are left alone, and
     * openPresent runs only for a class_3222 when world.method_8608() is false.
     */
    private void registerItemUse() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (!SantaPresentManager.isSantaPresent(stack)) {
                return class_1271.method_22430(stack);
            }
            if (player instanceof class_3222 serverPlayer && !world.method_8608()) {
                boolean handled = SantaPresentManager.openPresent(serverPlayer, stack, hand);
                // An open that is not handled returns the same result as a stack that is not a
                // present.
                return handled ? class_1271.method_29237(stack, world.method_8608()) : class_1271.method_22430(stack);
            }
            return class_1271.method_22430(stack);
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (!SantaPresentManager.isSantaPresent(stack)) {
                // A non-present stack gets field_5811, which differs from the field_5814 returned
                // below when a present is not opened.
                return class_1269.field_5811;
            }
            if (player instanceof class_3222 serverPlayer && !world.method_8608()) {
                // Clicking a block with a present goes through the same openPresent call as using
                // it in the air.
                boolean handled = SantaPresentManager.openPresent(serverPlayer, stack, hand);
                return handled ? class_1269.field_5812 : class_1269.field_5814;
            }
            return class_1269.field_5814;
        });
    }
}
