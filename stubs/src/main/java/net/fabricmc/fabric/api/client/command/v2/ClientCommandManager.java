// Stand-in for Fabric API's ClientCommandManager: only what this project calls.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> active;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** The client's command tree, built once by firing ClientCommandRegistrationCallback. */
    public static synchronized CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        // Fabric API sets this when the client joins a world and returns null before that; this
        // stub builds it on the first call, with an empty class_7157.
        if (active == null) {
            active = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(active, new class_7157() { });
        }
        return active;
    }
}
