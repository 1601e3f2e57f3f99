/*
 * Reports the current multiplayer server's host and port in chat. This happens once automatically
 * after joining, and again whenever the client-side ipfinder command runs. Each end-of-tick
 * callback checks that the client fields and server info exist and, while hasShownIP is unset,
 * calls parseAndDisplayIP. That method splits the stored address, prefers the live connection's
 * port, caches both values in lastHost and lastPort, and formats the chat line in showIPInChat.
 * The command reaches the same path through showCurrentIP, and disconnecting clears the flag and
 * cached host so the next connection is announced again.
 */
package com.valredor.plugin;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_5250;
import net.minecraft.class_634;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IPFinderMod implements ClientModInitializer {
    public static final String MOD_ID = "ipfinder";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set after the first automatic display and cleared only by the disconnect handler, so the
     * tick handler announces each connection once rather than on every tick.
     */
    private boolean hasShownIP = false;
    /**
     * Null means nothing has been parsed since startup or the last disconnect, which showIPInChat
     * reports as not connected. lastPort is only read together with a non-null lastHost, so it
     * needs no reset.
     */
    private String lastHost = null;
    private int lastPort = 25565;

    @Override
    public void onInitializeClient() {
        LOGGER.info("IP Finder mod initialized");

        // Register client tick event
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        // Reset flag when disconnecting
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            hasShownIP = false;
            lastHost = null;
            LOGGER.debug("Disconnected, reset IP display flag");
        });

        // Register client command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Registers a literal with no arguments; replies go out without the automatic prefix
            // (isAuto false), and returning 1 reports a single success to Brigadier.
            dispatcher.register(ClientCommandManager.literal("ipfinder")
                .executes(context -> {
                    showCurrentIP(context.getSource().getClient(), false);
                    return 1;
                })
            );
        });
    }

    /**
     * Runs at the end of every client tick, so each guard returns quietly until field_1687,
     * field_1724, the class_634 handler and the class_642 server info all exist; the first tick
     * where they do triggers the display.
     */
    private void onClientTick(class_310 client) {
        // Check if we're in a world
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        class_634 networkHandler = client.method_1562();
        if (networkHandler == null) {
            return;
        }

        // Get server info
        class_642 serverInfo = client.method_1558();
        if (serverInfo == null) {
            return;
        }

        // Only show once per connection
        if (!hasShownIP) {
            parseAndDisplayIP(client, serverInfo, networkHandler, true);
            // Set after the call, so the display is attempted only once per connection even when
            // parsing falls back to the default port.
            hasShownIP = true;
        }
    }

    private void parseAndDisplayIP(class_310 client, class_642 serverInfo,
                                   class_634 networkHandler, boolean isAuto) {
        // Get the raw server address from the server info
        String serverAddress = serverInfo.field_3761;

        // Parse to extract host/IP and port
        String host;
        int port = 25565; // Default Minecraft port

        // For example, "somehost:25570" gives host "somehost" and port 25570, while "somehost:abc"
        // keeps 25565 because parseInt throws and the catch leaves the default. An address with no
        // colon is used whole as the host.
        if (serverAddress.contains(":")) {
            String[] parts = serverAddress.split(":");
            host = parts[0];
            if (parts.length > 1) {
                try {
                    port = Integer.parseInt(parts[1]);
                } catch (NumberFormatException ex) {
                    // Use default port if parsing fails
                }
            }
        } else {
            host = serverAddress;
        }

        // Prefer the port of the live connection when available
        try {
            // The socket's real port overrides the parsed one, so an address typed without a port
            // still shows the port actually connected to. Any failure here is logged at debug
            // level and the parsed port stands.
            SocketAddress socketAddress = networkHandler.method_48296().method_10755();
            if (socketAddress instanceof InetSocketAddress inetSocketAddress) {
                port = inetSocketAddress.getPort();
            }
        } catch (Exception e) {
            LOGGER.debug("Failed to get connection port, using parsed port", e);
        }

        // Store for later reference
        lastHost = host;
        lastPort = port;

        // Display the IP
        showIPInChat(client, isAuto);
    }

    /**
     * Command path entry. It checks the same preconditions as onClientTick but posts a prefixed
     * chat message naming the first missing one instead of returning silently.
     */
    private void showCurrentIP(class_310 client, boolean isAuto) {
        // Check if we're in a world
        if (client.field_1687 == null || client.field_1724 == null) {
            class_338 chatHud = client.field_1705.method_1743();
            class_5250 message = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[IP Finder] ").method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("Not in a world").method_27692(class_124.field_1061));
            chatHud.method_1812(message);
            return;
        }

        class_634 networkHandler = client.method_1562();
        if (networkHandler == null) {
            class_338 chatHud = client.field_1705.method_1743();
            class_5250 message = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[IP Finder] ").method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("Not connected to a server").method_27692(class_124.field_1061));
            chatHud.method_1812(message);
            return;
        }

        // Get server info
        class_642 serverInfo = client.method_1558();
        if (serverInfo == null) {
            class_338 chatHud = client.field_1705.method_1743();
            class_5250 message = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[IP Finder] ").method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("No server info available").method_27692(class_124.field_1061));
            chatHud.method_1812(message);
            return;
        }

        parseAndDisplayIP(client, serverInfo, networkHandler, isAuto);
    }

    private void showIPInChat(class_310 client, boolean isAuto) {
        // Keeps an unparsed host from being shown, reusing the not-connected wording of
        // showCurrentIP.
        if (lastHost == null) {
            class_338 chatHud = client.field_1705.method_1743();
            class_5250 message = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[IP Finder] ").method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("Not connected to a server").method_27692(class_124.field_1061));
            chatHud.method_1812(message);
            return;
        }

        LOGGER.info("Displaying server IP: {}:{}", lastHost, lastPort);

        class_338 chatHud = client.field_1705.method_1743();
        // Automatic announcements carry the "[IP Finder] " tag, while command replies omit it.
        class_5250 prefix = isAuto
            ? class_2561.method_43470("[IP Finder] ").method_27695(class_124.field_1065, class_124.field_1067)
            : class_2561.method_43470("");

        // Built as an empty root with appended pieces, so host and port can use different
        // formatting (class_124.field_1060) from the label and colon (field_1068).
        class_5250 message = class_2561.method_43470("")
            .method_10852(prefix)
            .method_10852(class_2561.method_43470("Server IP: ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(lastHost).method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470(":").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(String.valueOf(lastPort)).method_27692(class_124.field_1060));

        chatHud.method_1812(message);
    }
}
