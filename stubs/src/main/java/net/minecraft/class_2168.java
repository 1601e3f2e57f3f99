// Stand-in for Minecraft's ServerCommandSource (class_2168): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command: the console (no entity, level 4) or an entity. Answers are printed as
 * [feedback] / [error] for the console and [feedback name] / [error name] for an entity; a silent source prints nothing.
 */
public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final String name;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_1297 entity, String name, int level, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.name = name;
        this.level = level;
        this.silent = silent;
    }

    /** getName */
    public String method_9214() { return name; }

    /** getEntity, null for the console */
    public class_1297 method_9228() { return entity; }

    /** getPlayer, null unless a player runs it */
    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 p) return p;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    /** getServer */
    public MinecraftServer method_9211() { return server; }

    /** hasPermissionLevel */
    public boolean method_9259(int level) { return this.level >= level; }

    /** withSilent */
    public class_2168 method_9217() { return new class_2168(server, entity, name, level, true); }

    /** withLevel */
    public class_2168 method_9206(int level) { return new class_2168(server, entity, name, level, silent); }

    /** sendFeedback */
    public void method_9226(java.util.function.Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; Minecraft also tells other operators.
        print("feedback", feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) { print("error", message); }

    private void print(String tag, class_2561 text) {
        if (!silent) System.out.println("[" + tag + (entity == null ? "" : " " + name) + "] " + text.getString());
    }
}
