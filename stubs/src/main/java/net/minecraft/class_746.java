// Stand-in for Minecraft's ClientPlayerEntity (class_746): only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(class_638 world, String name) {
        super(world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    /** sendMessage: the action bar or the chat of this client */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        class_329 hud = class_310.method_1551().field_1705;
        if (overlay) hud.method_1758(message, false); else hud.method_1743().method_1812(message);
    }
}
