// Stand-in for Minecraft's MinecraftClient (class_310): only what this project calls.
package net.minecraft;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import com.cobblemon.mod.common.CobblemonHost;
import com.cobblemon.mod.common.item.PokeBallItem;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_310 implements Executor {
    /** Scaled window size the screens are laid out in. */
    public static final int WIDTH = 1280, HEIGHT = 800;
    private static class_310 instance;

    public class_746 field_1724; // player
    public class_638 field_1687; // world
    public class_437 field_1755; // currentScreen
    public final class_329 field_1705 = new class_329(); // inGameHud
    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_757 field_1773 = new class_757(); // gameRenderer
    public final class_702 field_1713 = new class_702(); // particleManager
    private final class_4599 bufferBuilders = new class_4599();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;
    private class_642 currentServerEntry;
    private String playerName = "Player";
    private boolean ticking;
    private MinecraftServer integrated;

    /**
     * Made on first call here; Minecraft sets the instance once, in the client's constructor, and
     * this only returns it.
     */
    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public class_634 method_1562() { return networkHandler; }
    public class_642 method_1558() { return currentServerEntry; }
    public class_4599 method_22940() { return bufferBuilders; }
    public void setPlayerName(String name) { this.playerName = name; }

    /** setScreen: with no world, "no screen" means the title screen. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        // Minecraft opens its death screen here; this stub opens a plain screen with only that
        // title.
        if (screen == null && field_1724 != null && field_1724.method_29504()) screen = new class_437(class_2561.method_43470("You Died!")) { };
        // Unlike Minecraft, the replaced screen's removed() is not called.
        class_437 old = field_1755;
        field_1755 = screen;
        if (screen != null) {
            System.out.println("[screen] " + screen.method_25440().getString());
            screen.method_25423(this, WIDTH, HEIGHT);
        } else if (old != null) {
            System.out.println("[screen] none");
        }
    }

    /** tick: mods' START/END listeners around the world's own tick; tasks queued meanwhile run after. */
    public void method_1574() {
        ticking = true;
        try {
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
            if (field_1755 == null && field_1724 != null && field_1724.method_29504()) method_1507(null); // death screen
            if (field_1687 != null) field_1687.tick();
            field_1713.tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            syncToServer();
        } finally {
            ticking = false;
        }
        runTasks();
    }

    /** Runs the task on the client thread: at once, or after the current tick when called during one. */
    @Override
    public void execute(Runnable task) {
        if (ticking) tasks.add(task); else task.run();
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    // ---- joining and leaving ----

    public void joinServer(String address) {
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = 25565;
        if (colon >= 0) {
            try { port = Integer.parseInt(address.substring(colon + 1)); } catch (NumberFormatException ignored) { }
        }
        enterWorld(new class_642("Minecraft Server", address), InetSocketAddress.createUnresolved(host, port));
    }

    /** Single-player: an integrated server (world in saves/world) starts in this JVM, the player joins it, and the client world shows its overworld. */
    public void joinSingleplayer() {
        MinecraftServer server = new MinecraftServer(false, Path.of("saves/world"));
        server.start();
        class_3222 serverPlayer = server.method_3760().join(playerName);
        enterWorld(null, new SocketAddress() {
            @Override
            public String toString() { return "local:integrated-server"; }
        });
        field_1724.method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), 0F, 0F);
        field_1687.mirror(server.method_30002());
        integrated = server;
    }

    /** The integrated server's copy of this client's player (null when not in single-player). */
    private class_3222 serverPlayer() {
        return integrated == null || field_1724 == null ? null : integrated.method_3760().method_14566(playerName);
    }

    /** What the client's movement packets tell the server: position and look. */
    private void syncToServer() {
        class_3222 p = serverPlayer();
        if (p != null) p.method_5808(field_1724.method_23317(), field_1724.method_23318(), field_1724.method_23321(), field_1724.method_36454(), field_1724.method_36455());
    }

    /** doItemUse (main hand): the client's UseItemCallback listeners first; unless one decides, a held Poke Ball is
     *  thrown by the integrated server's player along the look (it flies, and hits the Pokemon it reaches) and the
     *  client's stack shrinks by one. */
    public void method_1583() {
        if (field_1724 == null) return;
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(field_1724, field_1687, class_1268.field_5808);
        class_1799 stack = field_1724.method_6047();
        if (result.method_5467() != class_1269.field_5811 || !(stack.method_7909() instanceof PokeBallItem)) return;
        syncToServer();
        class_3222 p = serverPlayer();
        if (p != null) CobblemonHost.launchPokeBall(p);
        stack.method_7934(1);
    }

    private void enterWorld(class_642 serverEntry, SocketAddress address) {
        if (field_1687 != null) method_73360(class_2561.method_43470("Disconnected"));
        currentServerEntry = serverEntry;
        networkHandler = new class_634(new class_2535(address));
        field_1687 = new class_638(class_1937.field_25179);
        field_1724 = new class_746(field_1687, playerName);
        field_1687.method_8649(field_1724);
        method_1507(null);
    }

    /** disconnect(reason): leaves the world; the connection is closed. */
    public void method_73360(class_2561 reason) {
        class_634 handler = networkHandler;
        if (handler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        networkHandler = null;
        currentServerEntry = null;
        integrated = null;
        field_1724 = null;
        field_1687 = null;
        field_1713.clear();
    }

    /** Leaving through the game menu: disconnect, then the title screen. */
    public void leave() {
        method_73360(class_2561.method_43470("Disconnected"));
        method_1507(new class_442());
    }

    // ---- input ----

    /** The Escape key: closes a screen that allows it, else opens the game menu while in a world. */
    public void pressEsc() {
        if (field_1755 != null) {
            if (field_1755.method_25422()) field_1755.method_25419();
        } else if (field_1687 != null) {
            method_1507(new class_433(true));
        }
    }

    /** Draws one frame: the world (mods' last world-render listeners), then the open screen. */
    public void render() {
        if (field_1687 != null && field_1724 != null) {
            class_4184 camera = field_1773.method_19418();
            camera.update(field_1724);
            WorldRenderEvents.LAST.invoker().onLast(WorldRenderContext.of(new class_4587(), camera));
        }
        if (field_1755 != null) {
            class_332 context = new class_332();
            field_1755.renderFrame(context, 0, 0, 1.0F);
            for (String call : context.calls()) System.out.println("[draw] " + call);
        }
    }

    /** Prints the open screen: its title, details and widgets. */
    public void describeScreen() {
        if (field_1755 == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + field_1755.method_25440().getString());
        for (String line : field_1755.details()) System.out.println("[screen] " + line);
        for (class_339 widget : field_1755.children()) {
            String kind = widget instanceof class_342 ? "field" : widget instanceof class_357 ? "slider" : "button";
            String value = widget instanceof class_342 field ? " = \"" + field.method_1882() + "\"" : "";
            System.out.println("[screen] " + kind + " \"" + widget.label() + "\"" + value + (widget.field_22763 ? "" : " (inactive)"));
        }
    }

    private class_339 findWidget(String label) {
        if (field_1755 == null) return null;
        class_339 prefix = null;
        for (class_339 w : field_1755.children()) {
            if (w.label().equals(label)) return w;
            if (prefix == null && w.label().startsWith(label)) prefix = w;
        }
        return prefix;
    }

    /** Clicks the widget with this label (exact, else the first that starts with it). */
    public boolean click(String label) {
        class_339 widget = findWidget(label);
        if (widget == null) {
            System.out.println("[screen] no widget \"" + label + "\"");
            return false;
        }
        if (!widget.click()) {
            System.out.println("[screen] \"" + widget.label() + "\" is inactive");
            return false;
        }
        return true;
    }

    /** "type <field> <text>": the longest text-field label the line starts with gets the rest as its text. */
    public boolean type(String line) {
        class_342 best = null;
        if (field_1755 != null) {
            for (class_339 w : field_1755.children()) {
                if (w instanceof class_342 f && (line.equals(f.label()) || line.startsWith(f.label() + " "))
                        && (best == null || f.label().length() > best.label().length())) best = f;
            }
        }
        if (best == null) {
            System.out.println("[screen] no text field for \"" + line + "\"");
            return false;
        }
        best.method_1852(line.length() > best.label().length() ? line.substring(best.label().length() + 1) : "");
        return true;
    }
}
