/*
 * Registers an end-of-tick client callback that, when the player flag from method_29504 turns from
 * false to true, queues a disconnect and then a new screen with bold red ban text. The flag from
 * the previous tick is kept in wasDead, so this fires once per transition.
 */
package com.valredor.plugin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_419;
import net.minecraft.class_442;

public class LostConnectionMessage implements ClientModInitializer {
    /**
     * Starts false, so a player already flagged on the first checked tick triggers at once.
     */
    private boolean wasDead = false;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> { 
            // Returning early leaves wasDead unchanged, so the edge test resumes from the last
            // value seen.
            if (client.field_1724 == null || client.field_1687 == null) return;

            boolean isDead = client.field_1724.method_29504();

            // On the tick the player dies, leave the world and show a ban screen instead of the death screen
            if (isDead && !wasDead) {
                class_2561 bannedMessage = class_2561.method_43470("You have been banned.").method_27694(style -> style.method_10977(class_124.field_1061).method_10982(true));

                // The disconnect runs before the screen is set, inside one task handed to
                // client.execute.
                client.execute(() -> {
                    client.method_73360(class_2561.method_43470("Disconnected"));
                    client.method_1507(new class_419(new class_442(), bannedMessage, class_2561.method_43470("")));
                });
            }

            wasDead = isDead;
        });
    }
}
