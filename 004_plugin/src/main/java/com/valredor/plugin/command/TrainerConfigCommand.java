/*
 * Registers a reload subcommand that rereads the YAML file and then refreshes the NPCs the service
 * tracks.
 */
package com.valredor.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.valredor.plugin.config.TrainerConfigManager;
import com.valredor.plugin.npc.TrainerNpcService;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class TrainerConfigCommand {
    private TrainerConfigCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher,
                                TrainerConfigManager configManager,
                                TrainerNpcService npcService) {
        dispatcher.register(class_2170.method_9247("trainerconfig")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("reload")
                .executes(ctx -> reload(ctx.getSource(), configManager, npcService))));
    }

    private static int reload(class_2168 source,
                              TrainerConfigManager configManager,
                              TrainerNpcService npcService) {
        // Loading comes first so that the refresh works from the new definitions. If the file
        // cannot be read, the manager logs the error and is left with no trainers, and this
        // command still replies with the same message and returns 1.
        configManager.load();
        npcService.refreshTrackedNpcs();
        source.method_9226(() -> class_2561.method_43470("Reloaded Cobblemon trainer configuration."), true);
        return 1;
    }
}
