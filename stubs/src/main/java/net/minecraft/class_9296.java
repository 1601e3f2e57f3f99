// Stand-in for Minecraft's ProfileComponent (class_9296): only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_9296(GameProfile gameProfile) {
}
