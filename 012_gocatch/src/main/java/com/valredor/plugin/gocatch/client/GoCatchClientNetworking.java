/*
 * Connects the client side of throw-quality networking: a receiver plays throw effects for the
 * quality the server reports, and send methods report a client-judged quality, optionally flagged
 * as a curve ball, for a Pokémon UUID.
 */
package com.valredor.plugin.gocatch.client;

import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.network.Networking;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class GoCatchClientNetworking {

    private static boolean handlersRegistered = false;

    private GoCatchClientNetworking() {
    }

    public static void registerClientHandlers() {
        // The flag keeps repeated calls from registering the payload and receiver twice.
        if (handlersRegistered) {
            return;
        }

        Networking.registerPayload();

        ClientPlayNetworking.registerGlobalReceiver(Networking.ThrowQualityPayload.ID,
            (payload, context) -> context.client().execute(() -> {
                ThrowQuality quality = ThrowQuality.fromName(payload.quality());
                if (quality == ThrowQuality.NONE) {
                    return;
                }
                ThrowEffectsHandler.playThrowEffects(payload.pokemonId(), quality);
            }));

        handlersRegistered = true;
    }

    public static void sendClientThrowQuality(UUID pokemonUuid, ThrowQuality quality) {
        sendClientThrowQuality(pokemonUuid, quality, false);
    }

    public static void sendClientThrowQuality(UUID pokemonUuid, ThrowQuality quality, boolean isCurveBall) {
        // Null input sends nothing; the quality travels as its enum name.
        if (pokemonUuid == null || quality == null) {
            return;
        }

        ClientPlayNetworking.send(new Networking.ClientThrowQualityPayload(quality.name(), pokemonUuid, isCurveBall));
    }
}
