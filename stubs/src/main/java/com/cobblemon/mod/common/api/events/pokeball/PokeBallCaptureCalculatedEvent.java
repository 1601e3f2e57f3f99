// Stand-in for Cobblemon's PokeBallCaptureCalculatedEvent: listeners may replace the capture result.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_1309;

public class PokeBallCaptureCalculatedEvent {
    private final class_1309 thrower;
    private final PokemonEntity pokemonEntity;
    private CaptureContext captureResult;

    /**
     * The ball entity is dropped here; Cobblemon's event keeps it and exposes it.
     */
    public PokeBallCaptureCalculatedEvent(class_1309 thrower, PokemonEntity pokemonEntity, EmptyPokeBallEntity pokeBallEntity, CaptureContext captureResult) {
        this.thrower = thrower;
        this.pokemonEntity = pokemonEntity;
        this.captureResult = captureResult;
    }

    public class_1309 getThrower() { return thrower; }
    public PokemonEntity getPokemonEntity() { return pokemonEntity; }
    public CaptureContext getCaptureResult() { return captureResult; }
    public void setCaptureResult(CaptureContext captureResult) { this.captureResult = captureResult; }
}
