// Stand-in for Minecraft's ServerWorld (class_3218): only what this project calls.
package net.minecraft;

import java.nio.file.Path;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** A world of the running server; entities added to it fire Fabric's ENTITY_LOAD. Its saved data lives in dataDir. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path dataDir) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = new class_26(dataDir);
    }

    /** getServer */
    public MinecraftServer method_8503() { return server; }

    /** getPersistentStateManager */
    public class_26 method_17983() { return persistentStateManager; }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
}
