// Stand-in for Fabric API's ClientPlayNetworking: only what this project calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadBridge;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** Returns false if a receiver for this payload type was already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return PayloadBridge.CLIENT_RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Sends the payload to the server: encoded, decoded, handed to the server's receiver. */
    public static void send(class_8710 payload) {
        PayloadBridge.toServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
