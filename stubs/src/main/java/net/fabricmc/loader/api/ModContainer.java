// Stand-in for Fabric Loader's ModContainer: only what this project calls.
package net.fabricmc.loader.api;

public interface ModContainer {
    ModMetadata getMetadata();
}
