// Stand-in for Minecraft's MinecraftServer: only what this project calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

/**
 * The running server: overworld, nether and end (saved data under world/), the player list and the commands.
 * Everything runs on the calling thread. start() registers the commands and fires SERVER_STARTED; tick() takes
 * 50 ms of wall clock; stop() fires SERVER_STOPPING and saves the worlds' persistent states.
 */
public class MinecraftServer {
    private static MinecraftServer current;
    private final boolean dedicated;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();
    private long lastTickStart;

    public MinecraftServer(boolean dedicated, Path worldDir) {
        this.dedicated = dedicated;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, worldDir.resolve("data")));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, worldDir.resolve("DIM-1/data")));
        worlds.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, worldDir.resolve("DIM1/data")));
    }

    /** A dedicated server with its world in ./world */
    public MinecraftServer() { this(true, Path.of("world")); }

    /** The server started last (null before any start). */
    public static MinecraftServer current() { return current; }

    public void start() {
        current = this;
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157() { },
            dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        // Sleeps to keep tick starts 50 ms apart; Minecraft's own tick never sleeps, since its run
        // loop does the pacing.
        long wait = lastTickStart + 50 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTickStart = System.currentTimeMillis();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3218 world : worlds.values()) world.method_17983().method_125();
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() { return worlds.values(); }

    /** getOverworld */
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    /** getWorld(key), null for an unknown key */
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_2170 method_3734() { return commandManager; }

    public class_3324 method_3760() { return playerManager; }

    /** isOnThread: everything runs on the caller's thread */
    public boolean method_18854() { return true; }

    /** submit: runs the task now */
    public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
        try {
            return CompletableFuture.completedFuture(task.get());
        } catch (RuntimeException | Error e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** execute (the server is an Executor): runs the task now */
    public void execute(Runnable task) { task.run(); }

    /** getCommandSource: the console, level 4 */
    public class_2168 method_3739() {
        return new class_2168(this, null, "Server", 4, false);
    }

    /** getPermissionLevel of a player's profile: its op level, else 0 */
    public int method_3835(GameProfile profile) { return playerManager.opLevel(profile); }
}
