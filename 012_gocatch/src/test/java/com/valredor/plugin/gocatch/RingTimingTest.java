/*
 * Checks ring size over time under the default config, with a loop shortened by level, legendary
 * or mythical, and boss. It also covers the minimum clamp when there is no room to shrink, and the
 * wild, legendary/mythical and boss checks in PokemonDifficulty. Each Pokemon is built by parsing
 * a property string after a fixed species.
 */
package com.valredor.plugin.gocatch;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.config.GoCatchConfig;
import java.util.UUID;
import net.minecraft.class_1309;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RingTimingTest {
    static Pokemon pokemon(String props) {
        return PokemonProperties.Companion.parse("pikachu " + props).create();
    }

    // defaults: ring 1.5 -> 0.2 in a loop of 2000 ms / (1 + level * 0.02) [* 1.5 legendary] [* 1.75 boss]
    @ParameterizedTest
    @CsvSource({
        "level=50, 0, 1.5",
        "level=50, 250, 1.175",
        "level=50, 1250, 1.175",
        "level=100, 250, 1.0125",
        "level=50 label=legendary, 250, 1.0125",
        "level=50 aspect=boss, 250, 0.93125",
        "level=50 label=mythical aspect=boss, 100, 1.15875"})
    void ringShrinksFasterForLevelLegendaryAndBoss(String props, long nowMs, double size) {
        // At level 50 the loop is 2000 / 2 = 1000 ms, so at 250 ms the ring has lost 0.25 × 1.3
        // and is 1.175. At 1250 ms the loop has wrapped, giving the same size. Mythical boss at
        // 100 ms: 1000 / (1.5 × 1.75) ≈ 380.95 ms, 100 / 380.95 × 1.3 = 0.34125, and 1.5 − 0.34125
        // = 1.15875.
        assertEquals(size, RingTiming.calculateRingSize(pokemon(props), new GoCatchConfig(), nowMs), 1e-9);
    }

    @Test
    void ringWithoutRoomToShrinkStaysAtTheMinimum() {
        GoCatchConfig config = new GoCatchConfig();
        // A maximum equal to the default minimum 0.2 leaves no range, so the size is 0.2 at any
        // time, here 700 ms.
        config.setRingMaxSize(0.2);
        assertEquals(0.2, RingTiming.calculateRingSize(pokemon("level=5"), config, 700));
    }

    @Test
    void wildMeansNoOwnerTrainerOrUncatchableFlag() {
        assertTrue(PokemonDifficulty.isWild(pokemon("")));
        assertFalse(PokemonDifficulty.isWild(null));
        Pokemon owned = pokemon(""), npc = pokemon(""), traded = pokemon(""), led = pokemon(""), uncatchable = pokemon("");
        owned.setOwnerUUID(UUID.randomUUID());
        npc.setNPCOwned(true);
        traded.setOriginalTrainer("Ash");
        led.setOwnerEntity(new class_1309(null));
        // The uncatchable flag is set on an entity built around the Pokemon. isWild, given only
        // the Pokemon, must still report false.
        new PokemonEntity(null, uncatchable).setUncatchable(true);
        for (Pokemon p : new Pokemon[] {owned, npc, traded, led, uncatchable}) assertFalse(PokemonDifficulty.isWild(p));
        // With the first three arguments false, false and null, the result follows the fourth
        // argument alone.
        assertTrue(PokemonDifficulty.isOwnedByTrainerOrPlayer(false, false, null, true));
        assertFalse(PokemonDifficulty.isOwnedByTrainerOrPlayer(false, false, null, false));
    }

    @Test
    void legendaryMythicalAndBossAreRecognised() {
        assertTrue(PokemonDifficulty.isLegendaryOrMythical(pokemon("label=legendary")));
        assertTrue(PokemonDifficulty.isLegendaryOrMythical(pokemon("label=mythical")));
        // A boss aspect alone is not legendary, and a legendary label alone is not a boss.
        assertFalse(PokemonDifficulty.isLegendaryOrMythical(pokemon("aspect=boss")));
        assertTrue(PokemonDifficulty.isBoss(pokemon("aspect=boss")));
        assertFalse(PokemonDifficulty.isBoss(pokemon("label=legendary")));
    }
}
