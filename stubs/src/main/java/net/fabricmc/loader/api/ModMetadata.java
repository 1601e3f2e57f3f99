// Stand-in for Fabric Loader's ModMetadata: only what this project calls.
package net.fabricmc.loader.api;

public interface ModMetadata {
    String getId();

    String getName();

    Version getVersion();
}
