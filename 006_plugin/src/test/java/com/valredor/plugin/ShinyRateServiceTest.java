/*
 * Checks the shiny rate that ShinyRateService produces from a stored per-player multiplier. Each
 * case seeds that multiplier, builds a fresh service from a config, fires a calculation event at a
 * base rate of 8192 and reads the result back. One test covers the MULTIPLY and OVERRIDE modes
 * against the configured bounds. The other covers the natural-spawn rule, a missing player and a
 * missing shiny section.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_3222;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ShinyRateServiceTest {
    /** The rate 1 in N after the service ran on 8192 for a player whose stored shiny multiplier is {@code stored}. */
    static float rate(HelmodTwoConfig cfg, double stored, boolean withPlayer, boolean natural) throws Exception {
        // A fresh UUID per call keeps each seeded entry apart from the entries that earlier calls
        // leave in the shared store.
        UUID uuid = UUID.randomUUID();
        // The store's private cache map is filled by reflection, so the service finds the
        // multiplier without any loading step; the entry is never removed afterwards.
        Field cache = ModifiersStore.class.getDeclaredField("cache");
        cache.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<UUID, ModifiersStore.PlayerModifiers> map = (Map<UUID, ModifiersStore.PlayerModifiers>) cache.get(ModifiersStore.getInstance());
        map.put(uuid, new ModifiersStore.PlayerModifiers(stored, 1, 1));
        ShinyRateService service = new ShinyRateService();
        service.applyConfig(cfg);
        Pokemon pokemon = new Pokemon();
        // The player carries the same UUID as the seeded entry, so the service can find it;
        // without a player there is nothing to match.
        class_3222 player = withPlayer ? new class_3222(null, null, new GameProfile(uuid, "Ash")) : null;
        if (natural) {
            // Giving the Pokemon an entity with a spawn cause is what makes it count as natural in
            // the naturalOnly cases.
            new PokemonEntity(null, pokemon).setSpawnCause(new SpawnCause(player));
        }
        ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(8192F, pokemon);
        service.registerModifier(event);
        return event.calculate(player);
    }

    /**
     * MULTIPLY divides 8192 by the multiplier kept within 0.5 to 16, so 64 becomes 16 and gives
     * 512, and 0.25 becomes 0.5 and gives 16384. OVERRIDE uses the value itself, kept within 10 to
     * 10000. Zero and NaN in either mode, Infinity under MULTIPLY and -5 under OVERRIDE all leave
     * 8192 unchanged instead of being clamped.
     */
    @ParameterizedTest
    @CsvSource({
        "MULTIPLY, 2, 4096", "MULTIPLY, 1, 8192", "MULTIPLY, 64, 512", "MULTIPLY, 0.25, 16384",
        "MULTIPLY, 0, 8192", "MULTIPLY, NaN, 8192", "MULTIPLY, Infinity, 8192",
        "OVERRIDE, 100, 100", "OVERRIDE, 1, 10", "OVERRIDE, 1000000, 10000",
        "OVERRIDE, 0, 8192", "OVERRIDE, NaN, 8192", "OVERRIDE, -5, 8192"})
    void multiplyOrOverrideClampedToSettings(HelmodTwoConfig.ShinyMode mode, double stored, float expected) throws Exception {
        HelmodTwoConfig cfg = new HelmodTwoConfig();
        cfg.shiny.mode = mode;
        cfg.shiny.minMultiplier = 0.5;
        cfg.shiny.maxMultiplier = 16;
        cfg.shiny.minOverride = 10;
        cfg.shiny.maxOverride = 10000;
        assertEquals(expected, rate(cfg, stored, true, true));
    }

    /**
     * With a stored multiplier of 2, the rate halves to 4096 only when a player is present and
     * naturalOnly is either off or the spawn is natural.
     */
    @ParameterizedTest
    @CsvSource({"true, true, true, 4096", "true, true, false, 8192", "true, false, false, 8192", "false, true, false, 4096",
        "false, false, false, 8192"})
    void naturalOnlyAndMissingPlayerOrConfig(boolean naturalOnly, boolean withPlayer, boolean natural, float expected) throws Exception {
        HelmodTwoConfig cfg = new HelmodTwoConfig();
        cfg.shiny.naturalOnly = naturalOnly;
        assertEquals(expected, rate(cfg, 2, withPlayer, natural));
        // The rerun with a null section is limited to the naturalOnly rows, because only those
        // match the defaults named below.
        if (naturalOnly) {
            cfg.shiny = null; // no shiny section: the defaults (MULTIPLY, naturalOnly)
            assertEquals(expected, rate(cfg, 2, withPlayer, natural));
        }
    }
}
