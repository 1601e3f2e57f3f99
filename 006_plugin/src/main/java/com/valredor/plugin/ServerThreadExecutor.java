/*
 * Runs a task on the server's thread and waits for its result. If no server is given or
 * method_18854 returns true, the task runs directly in the calling thread instead. call does the
 * work; run adapts a Runnable by returning null.
 */
package com.valredor.plugin;

import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class ServerThreadExecutor {
    private ServerThreadExecutor() {
    }

    public static void run(MinecraftServer server, Runnable runnable) {
        Objects.requireNonNull(runnable, "runnable");
        call(server, () -> {
            runnable.run();
            return null;
        });
    }

    public static <T> T call(MinecraftServer server, Supplier<T> supplier) {
        Objects.requireNonNull(supplier, "supplier");
        if (server == null || server.method_18854()) {
            return supplier.get();
        }
        // join wraps failures in CompletionException. A RuntimeException or Error cause is
        // rethrown bare so callers can catch their own types; any other cause propagates still
        // wrapped.
        try {
            return server.method_5385(supplier).join();
        } catch (CompletionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw e;
        }
    }
}
