// Stand-in for Brigadier's LiteralCommandNode: only what this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /** True if the reader's next word is exactly this literal. */
    public boolean matches(StringReader reader) {
        int end = reader.getCursor() + literal.length();
        return reader.getString().startsWith(literal, reader.getCursor())
            && (end == reader.getTotalLength() || reader.getString().charAt(end) == ' ');
    }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!matches(reader)) {
            // Built directly, not from Brigadier's built-in literalIncorrect exception type,
            // though the message and cursor are the same.
            throw new CommandSyntaxException(new LiteralMessage("Expected literal " + literal), reader.getString(), start);
        }
        reader.setCursor(start + literal.length());
        context.withNode(this, start, reader.getCursor());
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) return builder.suggest(literal).buildFuture();
        return Suggestions.empty();
    }
}
