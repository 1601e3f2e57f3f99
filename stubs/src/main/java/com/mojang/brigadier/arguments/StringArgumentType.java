// Stand-in for Brigadier's StringArgumentType: only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, STRING, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) { this.kind = kind; }

    /** One unquoted word. */
    public static StringArgumentType word() { return new StringArgumentType(Kind.WORD); }

    /** One word, or a "quoted phrase". */
    public static StringArgumentType string() { return new StringArgumentType(Kind.STRING); }

    /** Everything up to the end of the line. */
    public static StringArgumentType greedyString() { return new StringArgumentType(Kind.GREEDY); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        switch (kind) {
            case WORD: return reader.readUnquotedString();
            case STRING: return reader.readString();
            default:
                String rest = reader.getRemaining();
                reader.setCursor(reader.getTotalLength());
                return rest;
        }
    }

    /**
     * Names the kind, as in string(word); Brigadier's toString gives string() for every kind.
     */
    @Override public String toString() { return "string(" + kind.name().toLowerCase() + ")"; }
}
