/*
 * Tests when a recorded throw result still counts and which Pokemon it counts for. The
 * parameterized case checks the freshness window at its edges. The second case records a
 * client-reported GREAT curved throw against three Pokemon in turn on the single ThrowHandler
 * instance, reads it back, then clears it and reads again.
 */
package com.valredor.plugin.gocatch.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.event.ThrowHandler.ThrowData;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ThrowFreshnessTest {
    /**
     * Age is now minus recordedAt and stays fresh up to maxAge inclusive: 10000 - 7500 = 2500
     * passes, 2501 fails and age 0 passes; a recordedAt after now fails, and so does a negative
     * maxAge.
     */
    @ParameterizedTest
    @CsvSource({"10000, 7500, 2500, true", "10000, 7499, 2500, false", "10000, 10000, 2500, true",
        "10000, 10001, 2500, false", "10000, 0, 2500, false", "10000, 9000, -1, false"})
    void throwQualityWindow(long now, long recordedAt, long maxAge, boolean fresh) {
        assertEquals(fresh, ThrowQualityWindow.isFresh(now, recordedAt, maxAge));
    }

    @Test
    void reportedThrowCountsOnlyForWildPokemonUntilCleared(@TempDir Path dir) {
        class_3218 world = new class_3218(null, class_1937.field_25179, dir);
        class_3222 player = new class_3222(null, world, new GameProfile(UUID.randomUUID(), "Steve"));
        ThrowHandler handler = ThrowHandler.getInstance();
        Consumer<Pokemon> owned = p -> p.setOwnerUUID(UUID.randomUUID());
        Consumer<Pokemon> trainer = p -> p.setOriginalTrainer("Ash");
        Consumer<Pokemon> wild = p -> { };
        for (Consumer<Pokemon> kind : java.util.List.of(owned, trainer, wild)) {
            Pokemon pokemon = new Pokemon();
            kind.accept(pokemon);
            PokemonEntity entity = new PokemonEntity(world, pokemon);
            handler.recordClientThrowQuality(player.method_5667(), entity.method_5667(), ThrowQuality.GREAT, true);
            // Only the Pokemon with neither an owner UUID nor an original trainer gives back the
            // recorded GREAT with curve; the other two read as NONE with no curve.
            ThrowData expected = kind == wild ? new ThrowData(ThrowQuality.GREAT, true) : new ThrowData(ThrowQuality.NONE, false);
            assertEquals(expected, handler.getPlayerThrowData(player, entity, null));
            handler.clearThrow(player.method_5667(), entity.method_5667());
            assertEquals(new ThrowData(ThrowQuality.NONE, false), handler.getPlayerThrowData(player, entity, null));
        }
    }
}
