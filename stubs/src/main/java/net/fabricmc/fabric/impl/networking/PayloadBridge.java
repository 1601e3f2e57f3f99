// Stand-in for Fabric API's play networking internals: client and integrated server in one JVM hand payloads across.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

public final class PayloadBridge {
    public static final Map<class_8710.class_9154<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS =
            new ConcurrentHashMap<>();
    public static final Map<class_8710.class_9154<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS =
            new ConcurrentHashMap<>();
    /** Set by the launcher's client main: this JVM has a client. */
    public static volatile boolean clientPresent;

    private PayloadBridge() {
    }

    /** Server to client: the player's client, if it runs in this JVM, receives the decoded copy. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void toClient(class_3222 player, class_8710 payload) {
        class_8710 copy = PayloadTypeRegistry.playS2C().transfer(payload, new class_9129());
        String name = player.method_5477().getString();
        ClientPlayNetworking.PlayPayloadHandler handler = CLIENT_RECEIVERS.get(copy.method_56479());
        class_310 client = clientPresent ? class_310.method_1551() : null;
        if (handler != null && client != null && client.field_1724 != null
                && client.field_1724.method_5477().getString().equals(name)) {
            // The receiver runs at once on the sending thread, inside send; Fabric's real network
            // delivers it later, on the client's thread.
            handler.receive(copy, new ClientPlayNetworking.Context(client));
        } else {
            System.out.println("[payload to " + name + "] " + copy.method_56479() + " " + copy);
        }
    }

    /** Client to server: the integrated server's copy of the client's player receives the decoded copy. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void toServer(class_8710 payload) {
        class_8710 copy = PayloadTypeRegistry.playC2S().transfer(payload, new class_9129());
        class_310 client = class_310.method_1551();
        MinecraftServer server = MinecraftServer.current();
        ServerPlayNetworking.PlayPayloadHandler handler = SERVER_RECEIVERS.get(copy.method_56479());
        class_3222 player = server == null || client.field_1724 == null ? null
                : server.method_3760().method_14566(client.field_1724.method_5477().getString());
        if (handler != null && player != null) {
            handler.receive(copy, new ServerPlayNetworking.Context(server, player));
        } else {
            System.out.println("[payload to server] " + copy.method_56479());
        }
    }

    /** Bytes a player's client sent under a payload id: decoded with the registered codec and handed to the receiver. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fromClient(class_3222 player, String id, class_9129 wire) {
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(id, wire);
        ServerPlayNetworking.PlayPayloadHandler handler = SERVER_RECEIVERS.get(payload.method_56479());
        handler.receive(payload, new ServerPlayNetworking.Context(player.method_5682(), player));
    }
}
