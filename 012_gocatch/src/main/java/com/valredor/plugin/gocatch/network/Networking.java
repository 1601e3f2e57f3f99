package com.valredor.plugin.gocatch.network;

import com.valredor.plugin.gocatch.GoCatchMod;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.event.ThrowHandler;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Networking handler for GoCatch mod.
 * Handles custom packet registration and communication.
 */
public class Networking {

    /**
     * Set once both payload types are registered, so registerServerHandlers and any other caller
     * can call registerPayload repeatedly without registering an ID a second time.
     */
    private static boolean payloadRegistered = false;
    
    // Server -> Client: Throw quality packet ID
    public static final class_8710.class_9154<ThrowQualityPayload> THROW_QUALITY_ID =
            new class_8710.class_9154<>(GoCatchMod.identifier("throw_quality"));

    // Client -> Server: Client-side throw quality packet ID
    public static final class_8710.class_9154<ClientThrowQualityPayload> CLIENT_THROW_QUALITY_ID =
            new class_8710.class_9154<>(GoCatchMod.identifier("client_throw_quality"));

    // UUID codec for packet serialization (value-first encoder and decoder)
    private static final class_9139<class_9129, UUID> UUID_CODEC = class_9139.method_56438(
        (uuid, buf) -> buf.method_10797(uuid),
        buf -> buf.method_10790()
    );
    
    /**
     * Register server-side packet handlers.
     */
    public static void registerServerHandlers() {
        // Register the custom payload type
        registerPayload();

        // Register server-side receiver for client throw quality
        ServerPlayNetworking.registerGlobalReceiver(
            ClientThrowQualityPayload.ID,
            (payload, context) -> {
                // Run on the server thread
                context.server().execute(() -> {
                    // Read inside the task so the player and ThrowHandler are used on the server
                    // thread.
                    class_3222 player = context.player();
                    // The name is text from the client, so whatever string it sends reaches
                    // fromName unchanged.
                    ThrowQuality quality = ThrowQuality.fromName(payload.quality());
                    boolean isCurveBall = payload.isCurveBall();

                    // Store the UUID and quality for this player's throw
                    ThrowHandler.getInstance().recordClientThrowQuality(
                        player.method_5667(), payload.pokemonUuid(), quality, isCurveBall);
                });
            }
        );
    }
    
    /**
     * Registers the throw quality payload (server -> client) and the client throw quality payload (client -> server).
     * Does nothing if already registered.
     */
    public static void registerPayload() {
        if (payloadRegistered) {
            return;
        }

        // Use PayloadTypeRegistry to register the payload
        PayloadTypeRegistry.playS2C().register(ThrowQualityPayload.ID, ThrowQualityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClientThrowQualityPayload.ID, ClientThrowQualityPayload.CODEC);
        payloadRegistered = true;
    }

    /**
     * Sends a throw quality payload to the client with a zero position.
     * 
     * @param player The player to send the payload to
     * @param quality The throw quality
     * @param pokemonId The entity ID of the Pokemon
     */
    public static void sendThrowQualityMessage(class_3222 player, ThrowQuality quality, int pokemonId) {
        // Callers without coordinates get a position of 0, 0, 0.
        sendThrowQualityMessage(player, quality, pokemonId, 0, 0, 0);
    }

    public static void sendThrowQualityMessage(class_3222 player, ThrowQuality quality, int pokemonId, double x, double y, double z) {
        // The quality is sent by enum name, the same form the server's receiver hands to
        // ThrowQuality.fromName. A null quality throws here before anything is sent.
        ServerPlayNetworking.send(player, new ThrowQualityPayload(quality.name(), pokemonId, x, y, z));
    }

    /**
     * Custom payload for throw quality notification
     */
    public record ThrowQualityPayload(String quality, int pokemonId, double x, double y, double z)
        implements class_8710 {

        /**
         * Points at the outer constant, so registration, sending and method_56479 share one ID
         * instance.
         */
        public static final class_8710.class_9154<ThrowQualityPayload> ID =
            THROW_QUALITY_ID;
            
        /**
         * Fields are written and read in this order and passed to the constructor in it, so
         * reordering, adding or removing an entry changes the wire format; sender and receiver
         * must be built from the same codec.
         */
        public static final class_9139<class_9129, ThrowQualityPayload> CODEC = class_9139.method_56906(
            class_9135.field_48554, ThrowQualityPayload::quality,
            class_9135.field_48550, ThrowQualityPayload::pokemonId,
            class_9135.field_48553, ThrowQualityPayload::x,
            class_9135.field_48553, ThrowQualityPayload::y,
            class_9135.field_48553, ThrowQualityPayload::z,
            ThrowQualityPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client -> Server payload for when client detects throw quality.
     * Contains the Pokemon UUID so the server can assign the quality.
     */
    public record ClientThrowQualityPayload(String quality, UUID pokemonUuid, boolean isCurveBall) implements class_8710 {

        public static final class_8710.class_9154<ClientThrowQualityPayload> ID = CLIENT_THROW_QUALITY_ID;

        /**
         * Same rule as above: quality string, then UUID, then the curve flag. A new field needs
         * both a record component and an entry here.
         */
        public static final class_9139<class_9129, ClientThrowQualityPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, ClientThrowQualityPayload::quality,
            UUID_CODEC, ClientThrowQualityPayload::pokemonUuid,
            class_9135.field_48547, ClientThrowQualityPayload::isCurveBall,
            ClientThrowQualityPayload::new
        );

        // CurveBall defaults to false
        public ClientThrowQualityPayload(String quality, UUID pokemonUuid) {
            // For callers that do not track curve balls.
            this(quality, pokemonUuid, false);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
