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
 * Networking setup for exchanging throw quality info between client and server
 */
public class Networking {

    private static boolean payloadRegistered = false;

    public static final class_8710.class_9154<ThrowQualityPayload> THROW_QUALITY_ID =
        new class_8710.class_9154<>(GoCatchMod.identifier("throw_quality"));

    public static final class_8710.class_9154<ClientThrowQualityPayload> CLIENT_THROW_QUALITY_ID =
        new class_8710.class_9154<>(GoCatchMod.identifier("client_throw_quality"));

    private static final class_9139<class_9129, UUID> UUID_CODEC = class_9139.method_56438(
        (uuid, buf) -> buf.method_10797(uuid),
        class_9129::method_10790
    );

    /**
     * Registers server-side C2S receivers.
     */
    public static void registerServerHandlers() {
        registerPayload();

        ServerPlayNetworking.registerGlobalReceiver(ClientThrowQualityPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                ThrowQuality quality = ThrowQuality.fromName(payload.quality());
                ThrowHandler.getInstance().recordClientThrowQuality(
                    player.method_5667(),
                    payload.pokemonUuid(),
                    quality
                );
            });
        });
    }

    /**
     * Registers the custom payload types (only once)
     */
    public static void registerPayload() {
        if (payloadRegistered) {
            return;
        }
        PayloadTypeRegistry.playS2C().register(ThrowQualityPayload.ID, ThrowQualityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClientThrowQualityPayload.ID, ClientThrowQualityPayload.CODEC);
        payloadRegistered = true;
    }

    /**
     * Sends the throw quality message to the player
     */
    public static void sendThrowQualityMessage(class_3222 player, ThrowQuality quality, int pokemonId) {
        sendThrowQualityMessage(player, quality, pokemonId, 0.0, 0.0, 0.0);
    }

    /**
     * Sends the throw quality message with an explicit anchor position.
     */
    public static void sendThrowQualityMessage(
        class_3222 player,
        ThrowQuality quality,
        int pokemonId,
        double x,
        double y,
        double z
    ) {
        ServerPlayNetworking.send(player, new ThrowQualityPayload(quality.name(), pokemonId, x, y, z));
    }

    /**
     * Payload containing throw quality, target entity ID and anchor position
     */
    public record ThrowQualityPayload(String quality, int pokemonId, double x, double y, double z) implements class_8710 {
        public static final class_8710.class_9154<ThrowQualityPayload> ID = THROW_QUALITY_ID;

        public static final class_9139<class_9129, ThrowQualityPayload> CODEC =
            class_9139.method_56906(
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

    public record ClientThrowQualityPayload(String quality, UUID pokemonUuid) implements class_8710 {
        public static final class_8710.class_9154<ClientThrowQualityPayload> ID = CLIENT_THROW_QUALITY_ID;

        public static final class_9139<class_9129, ClientThrowQualityPayload> CODEC =
            class_9139.method_56435(
                class_9135.field_48554, ClientThrowQualityPayload::quality,
                UUID_CODEC, ClientThrowQualityPayload::pokemonUuid,
                ClientThrowQualityPayload::new
            );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
