// Stand-in for Minecraft's CommandManager (class_2170): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Holds the server's Brigadier dispatcher, with vanilla's say; runs typed lines and reports their errors to the source. */
public class class_2170 {
    private static final Logger LOGGER = LoggerFactory.getLogger("CommandManager");
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(method_9247("say").requires(s -> s.method_9259(2))
            .then(method_9244("message", StringArgumentType.greedyString()).executes(ctx -> {
                class_2168 source = ctx.getSource();
                String message = StringArgumentType.getString(ctx, "message");
                source.method_9211().method_3760().method_43514(class_2561.method_43470("[" + source.method_9214() + "] " + message), false);
                return 1;
            })));
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    /** executeWithPrefix: runs a line (a leading / is dropped); syntax and command errors go to the source */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // Only the message is shown; Minecraft also shows the command text up to the error.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", line, e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    /** RegistrationEnvironment */
    public enum class_5364 {
        /** ALL */ field_25419,
        /** DEDICATED */ field_25420,
        /** INTEGRATED */ field_25421
    }
}
