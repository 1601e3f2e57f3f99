/*
 * Registers a command that sets or clears the custom skin of a configured trainer. The new value
 * is first written to the config, which saves the YAML file. Only when the trainer exists is the
 * value pushed to live NPCs through the service; an unknown id throws a fixed error and changes
 * nothing.
 */
package com.valredor.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.valredor.plugin.config.TrainerConfigManager;
import com.valredor.plugin.npc.TrainerNpcService;

import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;

public final class TrainerSkinCommand {
    private static final String TRAINER_ID = "trainer_id";
    private static final String SKIN_NAME = "name";
    /**
     * One shared exception type is enough because its message does not depend on the id.
     */
    private static final SimpleCommandExceptionType UNKNOWN_TRAINER =
        new SimpleCommandExceptionType(class_2561.method_43470("Trainer is not defined in the YAML configuration."));

    private TrainerSkinCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher,
                                TrainerConfigManager configManager,
                                TrainerNpcService service) {
        dispatcher.register(class_2170.method_9247("trainerskin")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244(TRAINER_ID, StringArgumentType.string())
                .suggests(trainerSuggestions(configManager))
                .then(class_2170.method_9244(SKIN_NAME, StringArgumentType.greedyString())
                    .executes(ctx -> execute(ctx.getSource(), configManager, service,
                        StringArgumentType.getString(ctx, TRAINER_ID),
                        StringArgumentType.getString(ctx, SKIN_NAME))))));
    }

    private static int execute(class_2168 source,
                               TrainerConfigManager configManager,
                               TrainerNpcService service,
                               String trainerId,
                               String rawName) throws CommandSyntaxException {
        String normalizedId = trainerId.toLowerCase(Locale.ROOT);
        // Trimming comes first, so a value made only of spaces reaches interpretSkin as blank and
        // clears the skin.
        String cleanedName = rawName.trim();
        String skin = interpretSkin(cleanedName);
        if (!configManager.updateSkin(normalizedId, skin)) {
            throw UNKNOWN_TRAINER.create();
        }

        // This runs only after updateSkin succeeded, so live NPCs are never given a skin for an id
        // the config lacks.
        service.applySkinUpdate(normalizedId, skin);
        class_2561 message = skin == null
            ? class_2561.method_43470("Cleared custom skin for trainer '" + normalizedId + "'.")
            : class_2561.method_43470("Trainer '" + normalizedId + "' now uses skin '" + skin + "'.");
        source.method_9226(() -> message, true);
        return 1;
    }

    // A blank value or one of the reset keywords clears the custom skin.
    private static String interpretSkin(String value) {
        if (value.isBlank()) {
            return null;
        }
        // The keywords match case-insensitively, so 'None' or 'OFF' both clear the skin, while any
        // other text such as 'Sora' is returned unchanged as the skin name.
        if (value.equalsIgnoreCase("default")
            || value.equalsIgnoreCase("clear")
            || value.equalsIgnoreCase("off")
            || value.equalsIgnoreCase("none")) {
            return null;
        }
        return value;
    }

    private static SuggestionProvider<class_2168> trainerSuggestions(TrainerConfigManager configManager) {
        return (ctx, builder) -> class_2172.method_9265(configManager.getTrainerIds(), builder);
    }
}
