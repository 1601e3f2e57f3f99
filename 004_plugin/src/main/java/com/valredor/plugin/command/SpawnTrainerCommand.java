/*
 * Registers a spawn command that takes one trainer id, suggests the ids currently loaded in the
 * config, and asks the NPC service to spawn that trainer for the player who ran it.
 */
package com.valredor.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.valredor.plugin.config.TrainerConfigManager;
import com.valredor.plugin.npc.TrainerNpcService;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SpawnTrainerCommand {
    private static final String TRAINER_ID = "trainer_id";

    private SpawnTrainerCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher,
                                TrainerConfigManager configManager,
                                TrainerNpcService service) {
        dispatcher.register(class_2170.method_9247("spawntrainer")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244(TRAINER_ID, StringArgumentType.string())
                .suggests(trainerSuggestions(configManager))
                .executes(ctx -> execute(ctx.getSource(), service, StringArgumentType.getString(ctx, TRAINER_ID)))));
    }

    private static int execute(class_2168 source, TrainerNpcService service, String trainerId)
        throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The id is lowercased before the lookup. A present result counts as one success, while
        // any empty result is reported as an undefined trainer, quoting the id as it was typed.
        return service.spawnTrainer(player, trainerId.toLowerCase())
            .map(npc -> 1)
            .orElseThrow(() -> configMissing(trainerId).create());
    }

    private static SimpleCommandExceptionType configMissing(String trainerId) {
        return new SimpleCommandExceptionType(
            class_2561.method_43470("Trainer '" + trainerId + "' is not defined."));
    }

    private static SuggestionProvider<class_2168> trainerSuggestions(TrainerConfigManager configManager) {
        // The id list is read on every suggestion request, so ids added by a reload show up
        // without registering the command again.
        return (ctx, builder) -> class_2172.method_9265(configManager.getTrainerIds(), builder);
    }
}
