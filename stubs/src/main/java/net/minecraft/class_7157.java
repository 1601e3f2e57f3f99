// Stand-in for Minecraft's CommandRegistryAccess (class_7157): only what this project calls.
package net.minecraft;

public interface class_7157 {
}
