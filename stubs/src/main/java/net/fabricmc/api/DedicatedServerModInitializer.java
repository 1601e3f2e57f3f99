// Stand-in for Fabric Loader's DedicatedServerModInitializer: only what this project calls.
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
