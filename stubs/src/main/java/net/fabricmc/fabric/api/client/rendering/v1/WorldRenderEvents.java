// Stand-in for Fabric API's WorldRenderEvents: only what this project calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    private WorldRenderEvents() {
    }

    /** Fired last when the world is rendered, after everything else was drawn. */
    public static final Event<Last> LAST = EventFactory.createArrayBacked(Last.class,
            ls -> context -> { for (Last l : ls) l.onLast(context); });

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
