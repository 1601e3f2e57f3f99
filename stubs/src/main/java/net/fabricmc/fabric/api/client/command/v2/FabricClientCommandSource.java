// Stand-in for Fabric API's FabricClientCommandSource: only what this project calls.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** The source of a client-side command: answers go to the client's chat. */
public interface FabricClientCommandSource {
    class_310 getClient();

    default void sendFeedback(class_2561 message) {
        // Prints to stdout, not chat.
        System.out.println("[chat] " + message.getString());
    }

    default void sendError(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }
}
