/*
 * Unit checks for trainer rules: per-trainer, per-player cooldown expiry that round-trips through
 * NBT, the duration text shown in dialogue, and the keywords that clear a skin. The last two reach
 * non-public methods by reflection.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.valredor.plugin.command.TrainerSkinCommand;
import com.valredor.plugin.cooldown.TrainerCooldownState;
import com.valredor.plugin.npc.TrainerNpcService;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.UUID;
import net.minecraft.class_2487;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TrainerRulesTest {
    /**
     * Invokes a declared one-argument method by name even when private; pass null as the target
     * for a static one.
     */
    static Object call(Class<?> type, Object target, String name, Class<?> param, Object arg) throws Exception {
        Method m = type.getDeclaredMethod(name, param);
        m.setAccessible(true);
        return m.invoke(target, arg);
    }

    @Test
    void cooldownExpiresAndSurvivesNbt() {
        UUID ash = UUID.randomUUID(), bob = UUID.randomUUID();
        long later = System.currentTimeMillis() + 60_000;
        TrainerCooldownState state = new TrainerCooldownState();
        state.setExpiry("sora", ash, later);
        state.setExpiry("sora", bob, System.currentTimeMillis() - 1);
        state.setExpiry("quinn", bob, 0);
        assertTrue(state.method_79());
        class_2487 nbt = state.method_75(new class_2487(), null);
        // Adds a key that is not a UUID to the saved data; the final save shows it was dropped on
        // load.
        nbt.method_10562("trainers").method_10562("sora").method_10544("not-a-uuid", later);
        TrainerCooldownState loaded = TrainerCooldownState.load(nbt, null);
        assertEquals(later, loaded.getExpiry("sora", ash));
        assertEquals(0, loaded.getExpiry("quinn", bob));
        assertEquals(0, loaded.getExpiry("nobody", ash));
        assertFalse(loaded.method_79());
        // Reading bob's expiry, which is already past, returns 0 and removes the entry. That sets
        // the flag again, and the next save lists only ash under sora.
        assertEquals(0, loaded.getExpiry("sora", bob));
        assertTrue(loaded.method_79(), "dropping an expired entry marks the state dirty");
        assertEquals("[" + ash + "]", loaded.method_75(new class_2487(), null)
            .method_10562("trainers").method_10562("sora").method_10541().toString());
    }

    @ParameterizedTest
    @CsvSource({"PT12H,12h", "PT11H59M59S,11h 59m", "PT2H5S,2h", "PT59M30S,59m", "PT45S,45s", "PT0S,0s"})
    void durationFormatting(Duration duration, String text) throws Exception {
        assertEquals(text, call(TrainerNpcService.class, new TrainerNpcService(null), "formatDuration", Duration.class, duration));
    }

    @ParameterizedTest
    @CsvSource({"default,", "CLEAR,", "off,", "None,", "'',", "Red,Red"})
    void skinKeywords(String typed, String skin) throws Exception {
        assertEquals(skin, call(TrainerSkinCommand.class, null, "interpretSkin", String.class, typed));
    }
}
