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
import com.cobblemon.mod.common.CobblemonHost;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.impl.networking.PayloadBridge;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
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
        VERBS.put("join", (args, rest) -> MinecraftServer.current().method_3760().join(args.get(0)));
        VERBS.put("op", (args, rest) -> MinecraftServer.current().method_3760().op(args.get(0)));
        VERBS.put("setblock", (args, rest) -> overworld().method_8501(pos(args), blockState(args.get(3))));
        VERBS.put("getblock", (args, rest) -> System.out.println("[block] " + overworld().method_8320(pos(args))));
        VERBS.put("shriek", (args, rest) -> {
            class_2338 pos = pos(args);
            boolean spawned = new class_7133(pos, overworld().method_8320(pos)).method_43148(overworld());
            System.out.println("[shriek] warden spawn attempt: " + (spawned ? "spawned" : "refused"));
        });
        VERBS.put("biome", (args, rest) -> {
            class_4766 source = args.get(0).endsWith("the_nether") ? class_4766.nether() : class_4766.overworld();
            int[] p = {Integer.parseInt(args.get(1)) >> 2, Integer.parseInt(args.get(2)) >> 2, Integer.parseInt(args.get(3)) >> 2};
            class_6880<class_1959> biome = source.method_38109(p[0], p[1], p[2], new class_6544.class_6552());
            System.out.println("[biome] " + biome.method_40230().map(k -> k.method_29177().toString()).orElse("?"));
        });
        VERBS.put("list", (args, rest) -> {
            for (class_3218 world : MinecraftServer.current().method_3738()) {
                for (class_1297 e : world.method_18112()) System.out.println("[entity] " + e);
            }
        });
        VERBS.put("damage", (args, rest) -> {
            class_1297 target = find(args.get(0));
            boolean hurt = target.method_5643(new class_1282("generic"), Float.parseFloat(args.get(1)));
            System.out.println("[damage] " + target + (hurt ? " hurt" : " unharmed") + (target.method_5805() ? "" : ", dead"));
        });
        VERBS.put("inventory", (args, rest) -> {
            class_1661 inv = player(args.get(0)).method_31548();
            for (int i = 0; i < 36; i++) {
                if (!inv.method_5438(i).method_7960()) System.out.println("[inventory " + args.get(0) + "] " + i + ": " + inv.method_5438(i));
            }
        });
        VERBS.put("party", (args, rest) -> CobblemonHost.printParty(player(args.get(0))));
        PLAYER_VERBS.put("/", (name, args, rest) -> {
            class_3222 p = player(name);
            p.method_5682().method_3734().method_44252(p.method_5671(), rest);
        });
        PLAYER_VERBS.put("hold", (name, args, rest) -> {
            class_1799 stack = new class_1799(item(args.get(0)), args.size() > 1 ? Integer.parseInt(args.get(1)) : 1);
            player(name).method_6122(class_1268.field_5808, stack);
        });
        PLAYER_VERBS.put("use", (name, args, rest) -> player(name).useItem(class_1268.field_5808));
        PLAYER_VERBS.put("use-block", (name, args, rest) -> player(name).useBlock(class_1268.field_5808, pos(args)));
        PLAYER_VERBS.put("use-entity", (name, args, rest) -> player(name).useEntity(class_1268.field_5808, find(args.get(0))));
        PLAYER_VERBS.put("choose", (name, args, rest) -> CobblemonHost.choose(player(name), rest));
        PLAYER_VERBS.put("win", (name, args, rest) -> CobblemonHost.winBattle(player(name)));
        PLAYER_VERBS.put("spawn-pokemon", (name, args, rest) -> CobblemonHost.spawnPokemon(player(name), rest));
        PLAYER_VERBS.put("throw", (name, args, rest) -> CobblemonHost.throwPokeBall(player(name), (PokemonEntity) find(args.get(0))));
        PLAYER_VERBS.put("candy", (name, args, rest) -> CobblemonHost.useCandy(player(name), Integer.parseInt(args.get(0))));
        PLAYER_VERBS.put("gain-xp", (name, args, rest) ->
                CobblemonHost.gainExperience(player(name), Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1))));
        PLAYER_VERBS.put("report-throw", (name, args, rest) -> {
            // what that player's client would send: ClientThrowQualityPayload(quality, pokemon uuid, curve)
            class_9129 wire = new class_9129().method_10814(args.get(1).toUpperCase(java.util.Locale.ROOT))
                    .method_10797(find(args.get(0)).method_5667()).writeBoolean(args.size() > 2 && args.get(2).equals("curve"));
            PayloadBridge.fromClient(player(name), "cobblemongocatch:client_throw_quality", wire);
        });
    }

    static void registerClientVerbs() {
        VERBS.put("tick", (args, rest) -> tick(args, true));
        class_310 mc = class_310.method_1551();
        VERBS.put("join", (args, rest) -> mc.joinServer(args.get(0)));
        VERBS.put("singleplayer", (args, rest) -> mc.joinSingleplayer());
        VERBS.put("leave", (args, rest) -> mc.leave());
        VERBS.put("/", (args, rest) -> {
            var dispatcher = ClientCommandManager.getActiveDispatcher();
            if (dispatcher.getRoot().getChild(args.get(0)) != null) {
                try {
                    dispatcher.execute(rest, (FabricClientCommandSource) () -> mc);
                } catch (CommandSyntaxException e) {
                    System.out.println("[error] " + e.getMessage());
                }
            } else if (mc.field_1724 != null && MinecraftServer.current() != null) {
                class_3222 p = MinecraftServer.current().method_3760().method_14566(mc.field_1724.method_5477().getString());
                p.method_5682().method_3734().method_44252(p.method_5671(), rest);
            } else {
                System.out.println("[error] Unknown command: " + rest);
            }
        });
        VERBS.put("key", (args, rest) -> class_304.setKeyState(Integer.parseInt(args.get(0)), args.get(1).equals("down")));
        VERBS.put("esc", (args, rest) -> mc.pressEsc());
        VERBS.put("die", (args, rest) -> mc.field_1724.method_6033(0));
        VERBS.put("hold", (args, rest) -> mc.field_1724.method_6122(class_1268.field_5808, new class_1799(item(args.get(0)), 1)));
        VERBS.put("look", (args, rest) -> {
            mc.field_1724.method_36456(Float.parseFloat(args.get(0)));
            mc.field_1724.method_36457(Float.parseFloat(args.get(1)));
        });
        VERBS.put("spawn", (args, rest) -> {
            class_1937 world = MinecraftServer.current() != null ? overworld() : mc.field_1687;
            class_1297 e;
            String props = String.join(" ", args.subList(4, args.size()));
            if (args.get(0).startsWith("cobblemon:")) {
                e = new PokemonEntity(world, PokemonProperties.Companion.parse(args.get(0) + " " + props).create());
            } else if (args.get(0).equals("minecraft:player")) {
                e = new class_1657(world, new GameProfile(class_3324.offlineUuid(props), props));
            } else {
                e = new class_1297(world, args.get(0).replace("minecraft:", ""), 0.6f, 1.8f);
            }
            e.method_5814(Double.parseDouble(args.get(1)), Double.parseDouble(args.get(2)), Double.parseDouble(args.get(3)));
            world.method_8649(e);
            System.out.println("[spawn] " + e);
        });
        VERBS.put("attack", (args, rest) -> {
            class_1297 target = find(args.get(0));
            AttackEntityCallback.EVENT.invoker().interact(mc.field_1724, mc.field_1687, class_1268.field_5808, target, new class_3966(target));
        });
        VERBS.put("use", (args, rest) -> mc.method_1583());
        VERBS.put("render", (args, rest) -> mc.render());
        VERBS.put("screen", (args, rest) -> mc.describeScreen());
        VERBS.put("click", (args, rest) -> mc.click(rest));
        VERBS.put("type", (args, rest) -> mc.type(rest));
        VERBS.put("modmenu", (args, rest) -> {
            for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                mc.method_1507(api.getModConfigScreenFactory().create(mc.field_1755));
            }
        });
    }

    static class_3218 overworld() {
        return MinecraftServer.current().method_30002();
    }

    static class_3222 player(String name) {
        class_3222 p = MinecraftServer.current().method_3760().method_14566(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /** An entity by name or uuid prefix: the server's worlds, else the client's world. */
    static class_1297 find(String target) {
        List<class_1297> all = new java.util.ArrayList<>();
        if (MinecraftServer.current() != null) MinecraftServer.current().method_3738().forEach(w -> all.addAll(w.method_18112()));
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null) all.addAll(mc.field_1687.method_18112());
        for (class_1297 e : all) {
            if (e.method_5477().getString().equalsIgnoreCase(target) || e.method_5667().toString().startsWith(target)) return e;
        }
        throw new IllegalArgumentException("no entity " + target);
    }

    static class_2338 pos(List<String> args) {
        return new class_2338(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)), Integer.parseInt(args.get(2)));
    }

    static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /** A block state written as {@code minecraft:lava[level=3]}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_2680 blockState(String text) {
        int bracket = text.indexOf('[');
        class_2960 id = class_2960.method_60654(bracket < 0 ? text : text.substring(0, bracket));
        class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                for (class_2769 property : state.method_11656().keySet()) {
                    if (property.method_11899().equals(kv[0])) state = state.method_11657(property, (Comparable) property.method_11900(kv[1]).orElseThrow());
                }
            }
        }
        return state;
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
