// Stand-in for Minecraft's PlayerManager (class_3324): only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/** The players online (join/leave), their op levels, and broadcasts (printed as [broadcast] text). */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    /** The offline-mode uuid of a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player with that name joins in the overworld at 0.5 64 0.5 (the one online already, if any). */
    public class_3222 join(String name) {
        // Returns the online player; Minecraft instead disconnects the old session.
        class_3222 online = method_14566(name);
        if (online != null) return online;
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, new GameProfile(offlineUuid(name), name));
        player.method_5814(0.5, 64, 0.5);
        players.add(player);
        world.method_8649(player);
        method_43514(class_2561.method_43470(name + " joined the game"), false);
        return player;
    }

    /** The player leaves the game. */
    public void leave(class_3222 player) {
        if (players.remove(player)) {
            player.method_31472();
            method_43514(class_2561.method_43470(player.method_7334().getName() + " left the game"), false);
        }
    }

    /** op: makes the name an operator (level 4). */
    public void op(String name) { ops.put(offlineUuid(name), 4); }

    public int opLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    /** getPlayerList */
    public List<class_3222> method_14571() { return new ArrayList<>(players); }

    /** getPlayer by name, ignoring case */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** broadcast to everyone */
    public void method_43514(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[broadcast actionbar] " : "[broadcast] ") + message.getString());
    }
}
