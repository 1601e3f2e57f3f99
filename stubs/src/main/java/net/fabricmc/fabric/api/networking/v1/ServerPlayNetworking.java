// Stand-in for Fabric API's ServerPlayNetworking: only what this project calls.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadBridge;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Returns false if a receiver for this payload type was already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return PayloadBridge.SERVER_RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Sends the payload to the player's client: encoded, decoded, handed to the client's receiver. */
    public static void send(class_3222 player, class_8710 payload) {
        PayloadBridge.toClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {
    }
}
