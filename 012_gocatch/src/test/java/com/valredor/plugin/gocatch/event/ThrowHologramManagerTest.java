/*
 * Tests hologram text formatting and the check made when an armour stand loads. Legacy & codes
 * must become styled runs and configured messages must replace the defaults. A loaded stand is
 * kept only if the single ThrowHologramManager spawned it, it loads in its own world and it is
 * within its lifetime; invisible stands that carry a hologram label as their name are dropped too.
 */
package com.valredor.plugin.gocatch.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;
import java.nio.file.Path;
import java.util.stream.Collectors;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThrowHologramManagerTest {
    /**
     * Flattens a text into its siblings, each shown as its string, its style's method_10973 value,
     * and b or i for the method_10984 and method_10966 flags, joined by |, so one string checks
     * both wording and style.
     */
    static String styled(class_2561 text) {
        return text.method_10855().stream().map(s -> {
            class_2583 st = s.method_10866();
            return s.getString() + st.method_10973() + (st.method_10984() ? "b" : "") + (st.method_10966() ? "i" : "");
        }).collect(Collectors.joining("|"));
    }

    @Test
    void legacyColourCodesBecomeStyles() {
        // Expected runs: &l makes the first run b with the passed default #123456, &a gives
        // #55FF55, and &o adds i. &#12AB34 sets that colour and drops i but keeps b, and &r
        // returns to #123456. The unknown &z and the five-digit &#12345 stay as literal text.
        assertEquals("Nice #123456b|Green#55FF55b|It#55FF55bi|Hex#12AB34b|Plain&zX&#12345#123456b",
            styled(ThrowHologramManager.formatLegacyColorMessage("&lNice &aGreen&oIt&#12AB34Hex&rPlain&zX&#12345", 0x123456)));
    }

    @Test
    void hologramTextUsesConfiguredMessagesAndJoinsCurve() {
        GoCatchConfig config = new GoCatchConfig();
        // The defaults join quality and curve with " + ". With no quality only the curve label
        // shows, and with neither the text is empty.
        assertEquals("GREAT! + CURVE!", ThrowHologramManager.formatHologramText(ThrowQuality.GREAT, true, config).getString());
        assertEquals("CURVE!", ThrowHologramManager.formatHologramText(ThrowQuality.NONE, true, config).getString());
        assertEquals("", ThrowHologramManager.formatHologramText(ThrowQuality.NONE, false, config).getString());
        config.setHologramNiceMessage("&bSo &#FF0000nice");
        // A blank message falls back to the default GREAT!, while the custom nice message is
        // parsed into styled runs inside the first sibling.
        config.setHologramGreatMessage(" ");
        assertEquals("So #55FFFFb|nice#FF0000b", styled(ThrowHologramManager.formatHologramText(ThrowQuality.NICE, false, config).method_10855().get(0)));
        assertEquals("GREAT!", ThrowHologramManager.formatHologramText(ThrowQuality.GREAT, false, config).getString());
    }

    @Test
    void loadedHologramsAreKeptOnlyWhenTrackedInTheirWorldAndLifetime(@TempDir Path dir) {
        class_3218 world = new class_3218(null, class_1937.field_25179, dir);
        class_3218 nether = new class_3218(null, class_1937.field_25180, dir);
        ThrowHologramManager manager = ThrowHologramManager.getInstance();
        PokemonEntity pokemon = new PokemonEntity(world, new Pokemon());
        manager.spawnThrowHologram(pokemon, ThrowQuality.NICE, false, new GoCatchConfig());
        class_1297 live = stand(world);
        manager.onEntityLoad(live, world);
        assertFalse(live.method_31481());
        manager.onEntityLoad(live, nether);
        assertTrue(live.method_31481());

        manager.spawnThrowHologram(pokemon, ThrowQuality.GREAT, false, new GoCatchConfig());
        // The first stand is already removed, so stand() now finds the GREAT one; 60 ticks take it
        // past its lifetime.
        class_1297 old = stand(world);
        for (int i = 0; i < 60; i++) world.tick();
        manager.onEntityLoad(old, world);
        assertTrue(old.method_31481());

        // The hologram tag alone is not enough: a stand the manager never spawned is not kept.
        class_1531 untracked = new class_1531(world, 0, 0, 0);
        untracked.method_5780(ThrowHologramManager.HOLOGRAM_ENTITY_TAG);
        manager.onEntityLoad(untracked, world);
        assertTrue(untracked.method_31481());
        // Untagged invisible stands named with one of the four hologram labels are not kept, one
        // named Shop is, and a visible one with a label is kept below.
        for (String name : new String[] {"NICE!", "GREAT!", "EXCELLENT!", "CURVE!", "Shop"}) {
            class_1531 legacy = legacy(world, name, true);
            manager.onEntityLoad(legacy, world);
            assertEquals(!name.equals("Shop"), legacy.method_31481(), name);
        }
        class_1531 visible = legacy(world, "NICE!", false);
        manager.onEntityLoad(visible, world);
        assertFalse(visible.method_31481());
    }

    static class_1297 stand(class_3218 world) {
        return world.method_18112().stream().filter(e -> e instanceof class_1531 && !e.method_31481()).findFirst().orElseThrow();
    }

    static class_1531 legacy(class_3218 world, String name, boolean invisible) {
        class_1531 stand = new class_1531(world, 0, 0, 0);
        stand.method_5648(invisible);
        stand.method_5875(true);
        stand.method_5684(true);
        stand.method_5880(true);
        stand.method_5665(class_2561.method_43470(name));
        return stand;
    }
}
