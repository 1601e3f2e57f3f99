/*
 * Wires the trainer plugin into a dedicated server. One config manager and one NPC service are
 * created once as static fields and shared by all three admin commands and every event hook.
 * Startup loads the YAML config first, then registers the commands, the entity-use hook, the
 * damage and death vetoes, the lifecycle hooks and the battle-victory listener.
 */
package com.valredor.plugin;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.valredor.plugin.command.SpawnTrainerCommand;
import com.valredor.plugin.command.TrainerConfigCommand;
import com.valredor.plugin.command.TrainerSkinCommand;
import com.valredor.plugin.config.TrainerConfigManager;
import com.valredor.plugin.npc.TrainerNpcService;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

public class PGPlugin implements DedicatedServerModInitializer {

    private static final TrainerConfigManager CONFIG = new TrainerConfigManager();
    private static final TrainerNpcService NPC_SERVICE = new TrainerNpcService(CONFIG);

    @Override
    public void onInitializeServer() {
        // Load creates the config folder and a default file when they are absent; if the folder
        // cannot be prepared, it throws a RuntimeException out of server initialization.
        CONFIG.load();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SpawnTrainerCommand.register(dispatcher, CONFIG, NPC_SERVICE);
            TrainerSkinCommand.register(dispatcher, CONFIG, NPC_SERVICE);
            TrainerConfigCommand.register(dispatcher, CONFIG, NPC_SERVICE);
        });


        UseEntityCallback.EVENT.register(
            (player, world, hand, entity, hitResult) -> NPC_SERVICE.handleInteraction(player, world, hand, entity, hitResult)
        );

        // Trainer NPCs can neither be hurt nor killed.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !NPC_SERVICE.isTrainerNpc(entity));
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, amount) -> !NPC_SERVICE.isTrainerNpc(entity));


        // The service gets the server before it refreshes its tracked NPCs, and the reference is
        // set back to null when the server stops.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            NPC_SERVICE.setServer(server);
            NPC_SERVICE.refreshTrackedNpcs();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> NPC_SERVICE.setServer(null));

        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, NPC_SERVICE::handleBattleVictory);
    }
}
