/*
 * Declares an empty public interface with no members in the mixin package.
 */
package com.valredor.plugin.mixin;

public interface SpawnPokemonPacketAccessor {
}
