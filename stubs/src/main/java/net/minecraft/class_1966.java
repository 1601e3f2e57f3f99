// Stand-in for Minecraft's BiomeSource (class_1966): only what this project calls.
package net.minecraft;

public abstract class class_1966 {
    protected class_1966() {
    }

    /** getBiome(x, y, z, sampler), in quart (biome) coordinates */
    public abstract class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);
}
