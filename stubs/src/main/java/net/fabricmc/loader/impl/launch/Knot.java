// Stand-in for Fabric Loader's launcher (Knot): finds the mods, applies their mixins, starts the game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** {@code java -cp <class path> net.fabricmc.loader.impl.launch.Knot server|client [args]} */
public final class Knot {
    private Knot() {
    }

    public static void main(String[] args) {
        // The side is taken from the first argument here, while Fabric Loader gets it from its
        // client or server entry class or the fabric.side property.
        boolean client = args.length > 0 && args[0].equalsIgnoreCase("client");
        if (args.length > 0 && !client && !args[0].equalsIgnoreCase("server")) {
            System.err.println("usage: Knot server|client [args]");
            System.exit(2);
        }
        String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
        int status = 0;
        try {
            launch(client, rest);
        } catch (Throwable t) {
            Throwable cause = t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            System.out.println("[crash] " + cause);
            cause.printStackTrace(System.out);
            status = 1;
        }
        System.out.flush();
        System.exit(status);
    }

    static void launch(boolean client, String[] args) throws Exception {
        ClassLoader parent = Knot.class.getClassLoader();
        KnotMixinService.side = client ? "CLIENT" : "SERVER";
        MixinBootstrap.init();
        for (JsonObject mod : findMods(parent, client)) {
            for (String config : mixinConfigs(mod, client)) Mixins.addConfiguration(config);
        }
        IMixinTransformer transformer = KnotMixinService.createTransformer(); // MixinExtras needs it to exist
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        KnotClassLoader loader = new KnotClassLoader(parent, transformer);
        KnotMixinService.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> gameMain = loader.loadClass("net.fabricmc.loader.impl.game.GameMain");
        gameMain.getMethod("run", boolean.class, String[].class).invoke(null, client, args);
    }

    /** Every fabric.mod.json on the class path whose environment fits this side. */
    static List<JsonObject> findMods(ClassLoader loader, boolean client) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        // Only fabric.mod.json files visible on the class path are found, whereas Fabric Loader
        // also scans the mods directory and jars nested inside mods.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                if (fitsSide(mod, client)) mods.add(mod);
            }
        }
        return mods;
    }

    static boolean fitsSide(JsonObject json, boolean client) {
        String env = json.has("environment") ? json.get("environment").getAsString() : "*";
        return env.equals("*") || env.equals(client ? "client" : "server");
    }

    /** "mixins" entries are config names or {"config": name, "environment": side}. */
    static List<String> mixinConfigs(JsonObject mod, boolean client) {
        List<String> configs = new ArrayList<>();
        if (!mod.has("mixins")) return configs;
        for (JsonElement e : mod.getAsJsonArray("mixins")) {
            if (e.isJsonPrimitive()) configs.add(e.getAsString());
            else if (fitsSide(e.getAsJsonObject(), client)) configs.add(e.getAsJsonObject().get("config").getAsString());
        }
        return configs;
    }
}
