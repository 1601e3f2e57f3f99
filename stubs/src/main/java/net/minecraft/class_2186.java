// Stand-in for Minecraft's EntityArgumentType (class_2186): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one word: a player's name, or @s (the source's player) / @p (the source's player, else the first one online). */
public class class_2186 implements ArgumentType<String> {
    /** player */
    public static class_2186 method_9305() { return new class_2186(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException(new LiteralMessage("Expected a player"), reader.getString(), start);
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        class_3324 players = source.method_9211().method_3760();
        class_3222 player = switch (target) {
            case "@s" -> source.method_44023();
            // Minecraft's @p picks the player nearest the source's position, while this stub takes
            // the source's own player, else the first in the list.
            case "@p" -> source.method_44023() != null ? source.method_44023()
                : players.method_14571().stream().findFirst().orElse(null);
            default -> players.method_14566(target);
        };
        if (player == null) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return player;
    }
}
