/*
 * Declares a final class whose private constructor blocks instantiation; nothing else.
 */
package com.valredor.plugin.mixin;

public final class SpawnPokemonPacketMixin {
    private SpawnPokemonPacketMixin() {}
}
