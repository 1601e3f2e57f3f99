/*
 * Registers an operator-gated "helmod" command with three branches, "shiny", "xp" and "catch".
 * Each branch takes a player and a non-negative multiplier and stores the value through
 * ModifiersStore. All three handlers go through updateModifier, which performs the store write and
 * sends feedback inside executeSync, on the thread that ServerThreadExecutor picks. A store
 * SQLException becomes a CommandSyntaxException carrying the database message. That checked
 * exception crosses the Supplier boundary inside WrappedCommandException, so the dispatcher still
 * receives it as an ordinary command error.
 */
package com.valredor.plugin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.sql.SQLException;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HelmodTwoCommands {

    /**
     * The requires predicate sits on the root, so a source failing method_9259(2) can use none of
     * the three branches. DoubleArgumentType.doubleArg(0.0) makes Brigadier reject negative
     * multipliers before any handler runs, so 0 is the smallest value that can be stored. The
     * branches are built the same way and differ only in the literal and the handler.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("helmod")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("shiny")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0))
                        .executes(ctx -> setShiny(ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            DoubleArgumentType.getDouble(ctx, "multiplier"))))))
            .then(class_2170.method_9247("xp")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0))
                        .executes(ctx -> setXp(ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            DoubleArgumentType.getDouble(ctx, "multiplier"))))))
            .then(class_2170.method_9247("catch")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0))
                        .executes(ctx -> setCatch(ctx.getSource(),
                            class_2186.method_9315(ctx, "player"),
                            DoubleArgumentType.getDouble(ctx, "multiplier")))))));
    }

    /**
     * Each of these wrappers passes a bound store setter so updateModifier stays generic; the
     * label is used only in the feedback text.
     */
    private static int setShiny(class_2168 src, class_3222 player, double mult) throws CommandSyntaxException {
        return updateModifier(src, player, mult, ModifiersStore.getInstance()::setShiny, "shiny");
    }

    private static int setXp(class_2168 src, class_3222 player, double mult) throws CommandSyntaxException {
        return updateModifier(src, player, mult, ModifiersStore.getInstance()::setXp, "XP");
    }

    private static int setCatch(class_2168 src, class_3222 player, double mult) throws CommandSyntaxException {
        return updateModifier(src, player, mult, ModifiersStore.getInstance()::setCatch, "catch");
    }

    /**
     * Feedback is sent only after the applier returns, so a failed write produces the DB error and
     * no "Set ..." message. A successful run returns 1 as the Brigadier result. Example: "/helmod
     * xp <player> 2.5" ends with "Set XP multiplier for <name> to 2.5".
     */
    private static int updateModifier(class_2168 src, class_3222 player, double mult, ModifierApplier applier, String type)
        throws CommandSyntaxException {
        return executeSync(src, () -> {
            try {
                UUID uuid = player.method_5667();
                applier.apply(uuid, mult);
                src.method_9226(() -> class_2561.method_43470("Set " + type + " multiplier for " + player.method_7334().getName() + " to " + mult), false);
                return 1;
            } catch (SQLException e) {
                throw dbError(e);
            }
        });
    }

    private static CommandSyntaxException dbError(SQLException e) {
        return new SimpleCommandExceptionType(class_2561.method_43470("DB error: " + e.getMessage())).create();
    }

    /**
     * A Supplier cannot throw checked exceptions, so CommandSyntaxException is wrapped in the
     * unchecked WrappedCommandException. ServerThreadExecutor.call rethrows a RuntimeException
     * cause unwrapped from CompletionException, so the wrapper reaches the catch below and the
     * original exception is rethrown. A null source passes a null server, which makes call run the
     * action inline.
     */
    private static int executeSync(class_2168 src, CheckedCommandAction action) throws CommandSyntaxException {
        try {
            return ServerThreadExecutor.call(src != null ? src.method_9211() : null, () -> {
                try {
                    return action.run();
                } catch (CommandSyntaxException e) {
                    throw new WrappedCommandException(e);
                }
            });
        } catch (WrappedCommandException ex) {
            throw ex.exception;
        }
    }

    @FunctionalInterface
    private interface CheckedCommandAction {
        int run() throws CommandSyntaxException;
    }

    @FunctionalInterface
    private interface ModifierApplier {
        void apply(UUID uuid, double value) throws SQLException;
    }

    /**
     * Keeps the original exception in a field so it can be rethrown with its exact type.
     * super(exception) also records it as the cause for stack traces.
     */
    private static final class WrappedCommandException extends RuntimeException {
        private final CommandSyntaxException exception;

        private WrappedCommandException(CommandSyntaxException exception) {
            super(exception);
            this.exception = exception;
        }
    }
}
