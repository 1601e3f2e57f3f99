// Stand-in for Minecraft's RegistryWrapper (class_7225): only what this project calls.
package net.minecraft;

public interface class_7225 {
    /** WrapperLookup: passed along to persistent state reading and writing */
    interface class_7874 {
    }
}
