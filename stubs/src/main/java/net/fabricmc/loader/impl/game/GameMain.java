// Stand-in for Fabric Loader's game provider: runs inside the launcher's class loader, starts mods, game and console.
package net.fabricmc.loader.impl.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.impl.networking.PayloadBridge;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameMain {
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");

    private GameMain() {
    }

    public static void run(boolean client, String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getConfigDir();
        // The game is registered with a fixed id, name and version here, whereas Fabric Loader
        // detects the game's version from the game itself.
        loader.addMod("minecraft", "Minecraft", "1.21.10");
        loader.addMod("cobblemon", "Cobblemon", "1.7.0");
        com.cobblemon.mod.common.Cobblemon.INSTANCE.initialize();
        List<String> found = new ArrayList<>();
        for (JsonObject mod : findMods(client)) {
            String id = mod.get("id").getAsString();
            // A missing version becomes "0.0.0" in this stub, while Fabric Loader rejects a
            // fabric.mod.json that has no version.
            String version = mod.has("version") ? mod.get("version").getAsString() : "0.0.0";
            loader.addMod(id, mod.has("name") ? mod.get("name").getAsString() : id, version);
            found.add(id + " " + version);
            if (!mod.has("entrypoints")) continue;
            for (Map.Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement value : e.getValue().getAsJsonArray()) {
                    // For an object entry only "value" is kept and any "adapter" is ignored,
                    // whereas Fabric Loader creates the entrypoint through the named language
                    // adapter.
                    loader.addEntrypoint(e.getKey(), value.isJsonPrimitive() ? value.getAsString()
                            : value.getAsJsonObject().get("value").getAsString());
                }
            }
        }
        LOGGER.info("Loading {} mods on the {}: {}", found.size(), client ? "client" : "server", String.join(", ", found));

        for (ModInitializer m : loader.getEntrypoints("main", ModInitializer.class)) m.onInitialize();
        if (client) {
            PayloadBridge.clientPresent = true;
            for (ClientModInitializer m : loader.getEntrypoints("client", ClientModInitializer.class)) m.onInitializeClient();
            class_310.method_1551().method_1507(null);
            Console.registerClientVerbs();
        } else {
            for (DedicatedServerModInitializer m : loader.getEntrypoints("server", DedicatedServerModInitializer.class)) {
                m.onInitializeServer();
            }
            new MinecraftServer().start();
            Console.registerServerVerbs();
        }
        Console.run(System.in);
        stop(client);
    }

    /** End of input: leave the world (client), stop the running server (SERVER_STOPPING, save). */
    static void stop(boolean client) {
        if (client) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 != null) mc.method_73360(net.minecraft.class_2561.method_43470("Disconnected"));
        }
        MinecraftServer server = MinecraftServer.current();
        if (server != null) server.stop();
    }

    /** Every fabric.mod.json on the class path whose environment fits this side. */
    static List<JsonObject> findMods(boolean client) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(GameMain.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                String env = mod.has("environment") ? mod.get("environment").getAsString() : "*";
                if (env.equals("*") || env.equals(client ? "client" : "server")) mods.add(mod);
            }
        }
        return mods;
    }
}
