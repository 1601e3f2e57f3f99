/*
 * Calls the attack callback that SwapMod registers for three attacker-and-world pairs and counts
 * the particles that reach the worlds. Both worlds are anonymous subclasses that record each
 * class_2394 passed to method_8406 into shown, so the count reveals which attacks emitted
 * particles.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;

class SwapModTest {
    /**
     * JUnit's default per-method test instance gives each test an empty list.
     */
    final List<class_2394> shown = new ArrayList<>();

    @Test
    void onlyThisClientsPlayerHittingAPlayerOnTheClientMakesDust() {
        new SwapMod().onInitializeClient();
        class_638 client = new class_638(class_1937.field_25179) {
            @Override
            public void method_8406(class_2394 p, double x, double y, double z, double vx, double vy, double vz) { shown.add(p); }
        };
        class_1937 server = new class_1937(class_1937.field_25179, false) {
            @Override
            public void method_8406(class_2394 p, double x, double y, double z, double vx, double vy, double vz) { shown.add(p); }
        };
        class_746 me = new class_746(client, "Me"), alex = new class_746(client, "Alex");
        // Sets field_1724 to me. The first two attacks each change only one factor, either the
        // world or the attacker, from the case that emits.
        class_310.method_1551().field_1724 = me;
        attack(me, server, alex);
        attack(alex, client, me);
        assertEquals(0, shown.size());
        // Only me attacking inside the client world yields particles, fifteen of them.
        attack(me, client, alex);
        assertEquals(15, shown.size());
    }

    /**
     * Every attack must return class_1269.field_5811, whether or not particles appear; the hand is
     * class_1268.field_5808 and the hit is a class_3966 built from the target.
     */
    static void attack(class_1657 player, class_1937 world, class_1297 target) {
        assertEquals(class_1269.field_5811, AttackEntityCallback.EVENT.invoker()
                .interact(player, world, class_1268.field_5808, target, new class_3966(target)));
    }
}
