// Stand-in for Minecraft's SpriteProvider (class_4002): only what this project calls.
package net.minecraft;

@FunctionalInterface
public interface class_4002 {
    String method_18138(int age, int maxAge); // getSprite(age, maxAge): the sprite's id
}
