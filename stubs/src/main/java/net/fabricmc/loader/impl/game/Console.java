// Stand-in game console: one action per line from standard input, dispatched to verb handlers.
package net.fabricmc.loader.impl.game;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public final class Console {
    /** A verb line: {@code verb args...}; {@code rest} is everything after the verb. "/" is the verb of "/command". */
    @FunctionalInterface
    public interface Verb {
        void run(List<String> args, String rest) throws Exception;
    }

    /** A player line: {@code <name> verb args...}. */
    @FunctionalInterface
    public interface PlayerVerb {
        void run(String player, List<String> args, String rest) throws Exception;
    }

    public static final Map<String, Verb> VERBS = new HashMap<>();
    public static final Map<String, PlayerVerb> PLAYER_VERBS = new HashMap<>();

    private Console() {
    }

    static void registerServerVerbs() {
        VERBS.put("tick", (args, rest) -> tick(args, false));
        VERBS.put("/", (args, rest) -> {
            MinecraftServer server = MinecraftServer.current();
            server.method_3734().method_44252(server.method_3739(), rest);
        });
    }

    static void registerClientVerbs() {
        VERBS.put("tick", (args, rest) -> tick(args, true));
    }

    /** tick [n]: n game ticks of 50 ms each; the (integrated) server ticks first, then the client. */
    static void tick(List<String> args, boolean client) throws InterruptedException {
        int n = args.isEmpty() ? 1 : Integer.parseInt(args.get(0));
        for (int i = 0; i < n; i++) {
            Thread.sleep(50);
            MinecraftServer server = MinecraftServer.current();
            if (server != null) server.tick();
            if (client) class_310.method_1551().method_1574();
        }
    }

    static void run(InputStream input) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                dispatch(line);
            } catch (Exception e) {
                System.out.println("[error] " + line + ": " + e);
            }
            System.out.flush();
        }
    }

    static void dispatch(String line) throws Exception {
        if (line.startsWith("/")) {
            Verb slash = VERBS.get("/");
            if (slash == null) System.out.println("[error] Unknown console line: " + line);
            else slash.run(Arrays.asList(line.substring(1).split("\\s+")), line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        Verb verb = VERBS.get(words[0]);
        if (verb != null) {
            String rest = line.substring(words[0].length()).strip();
            verb.run(Arrays.asList(words).subList(1, words.length), rest);
            return;
        }
        if (words.length > 1) {
            String name = words[1].startsWith("/") ? "/" : words[1];
            PlayerVerb playerVerb = PLAYER_VERBS.get(name);
            if (playerVerb != null) {
                String afterName = line.substring(words[0].length()).strip();
                String rest = name.equals("/") ? afterName.substring(1) : afterName.substring(words[1].length()).strip();
                List<String> args = name.equals("/") ? Arrays.asList(rest.split("\\s+")) : Arrays.asList(words).subList(2, words.length);
                playerVerb.run(words[0], args, rest);
                return;
            }
        }
        System.out.println("[error] Unknown console line: " + line);
    }
}
