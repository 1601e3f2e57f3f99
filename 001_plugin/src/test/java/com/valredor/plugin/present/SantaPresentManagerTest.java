/*
 * Calls the present manager directly against one in-process server. Presents are built as named,
 * lored, textured heads, given in stacks of 64 with overflow dropped into the world, and opened to
 * roll item and Cobblemon rewards. The single configured present covers chances of 0 and 100, an
 * inverted min/max range, and Cobblemon entries given by species, by property string and by
 * neither.
 */
package com.valredor.plugin.present;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.valredor.plugin.config.SantaConfig;
import com.valredor.plugin.config.SantaConfigManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

// Surefire runs in target/, so config/ is target/config.
class SantaPresentManagerTest {
    /**
     * Both tests share this server, so each joins a player under its own name to keep their
     * inventories apart.
     */
    static MinecraftServer server;
    static SantaConfig.PresentDefinition present;

    @BeforeAll
    static void setUp(@TempDir Path world) throws Exception {
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("santascobblemon.json"), """
            {"presents":[{"id":"T","displayName":"Test","items":[{"itemId":"minecraft:diamond","min":3,"max":1,"chance":100},
               {"itemId":"minecraft:stick","chance":0}],
              "cobblemon":[{"species":"Eevee","level":12,"shiny":true,"chance":100},
               {"properties":"species=pikachu level=30 nickname=\\"Sparky Boy\\"","level":40,"chance":100},
               {"level":0,"chance":100},{"species":"mew","chance":0}]}],
             "skull":{"lore":["Open {present}!"],"textureValue":"abc"}}""");
        SantaConfigManager.reload(LoggerFactory.getLogger("test"));
        // The id is written as "T" but looked up as "t", so this lookup depends on ids matching
        // without regard to case.
        present = SantaConfigManager.getPresent("t").orElseThrow();
        server = new MinecraftServer(true, world);
    }

    /**
     * Yields one number per index from 0 to slots minus 1; the assertions compare them with stack
     * sizes.
     */
    static List<Integer> counts(class_3222 player, int slots) {
        return IntStream.range(0, slots).mapToObj(i -> player.method_31548().method_5438(i).method_7947()).toList();
    }

    @Test
    void presentsComeInHeadSizedStacksAndWhatDoesNotFitIsDropped() {
        class_3222 p = server.method_3760().join("Stacker");
        SantaPresentManager.givePresent(p, present, 130);
        assertEquals(List.of(64, 64, 2, 0), counts(p, 4));
        class_1799 head = p.method_31548().method_5438(2);
        assertTrue(SantaPresentManager.isSantaPresent(head));
        assertEquals("Test", head.method_7964().getString());
        assertEquals("Open Test!", head.method_57824(class_9334.field_49632).lines().get(0).getString());
        assertEquals("abc", head.method_57824(class_9334.field_49617).gameProfile().getProperties().get("textures").iterator().next().value());

        // This asks for 2117 presents while slots 0 to 2 are taken. The 33 empty slots of the 36
        // take 33 × 64 = 2112, and the single dropped stack of 5 shows that the partly filled slot
        // 2 is not topped up.
        SantaPresentManager.givePresent(p, present, 33 * 64 + 5);
        assertFalse(counts(p, 36).contains(0));
        assertEquals(List.of(5), server.method_30002().method_18112().stream()
            .filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983().method_7947()).toList());
    }

    @Test
    void openingRollsChancesAtZeroAndHundredAndBuildsPokemonFromTheReward() {
        class_3222 p = server.method_3760().join("Opener");
        class_1799 stack = SantaPresentManager.createPresentStack(present, 2);
        assertTrue(SantaPresentManager.openPresent(p, stack, class_1268.field_5808));
        assertEquals(1, stack.method_7947());
        // With min 3 above max 1, the diamond reward still yields exactly 3, and the stick at
        // chance 0 leaves slot 1 empty.
        assertEquals("3 minecraft:diamond", p.method_31548().method_5438(0).toString());
        assertEquals(0, counts(p, 2).get(1));
        // The pikachu entry's own level 40 wins over level=30 in its property string, and the
        // entry with no species and level 0 comes out as a level 5 delibird.
        assertEquals(List.of("eevee 12 true", "pikachu 40 false", "delibird 5 false"),
            Cobblemon.INSTANCE.getStorage().getParty(p).toGappyList().stream().filter(Objects::nonNull)
                .map(m -> m.getSpecies().getName() + " " + m.getLevel() + " " + m.getShiny()).toList());
    }
}
