// Stand-in for Minecraft's MultiNoiseBiomeSource (class_4766): only what this project calls.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public class class_4766 extends class_1966 {
    private final class_6544.class_6547<class_6880<class_1959>> entries;

    public class_4766(class_6544.class_6547<class_6880<class_1959>> entries) {
        this.entries = entries;
    }

    /** the Nether: its five biomes in bands of the 0..127 height range; above it (amplified) only warped forest */
    public static class_4766 nether() {
        // Height bands here; Minecraft's Nether picks its biomes by temperature and humidity, not
        // by y.
        return new class_4766(new class_6544.class_6547<>(List.of(
            band(0, 25, class_1972.field_9461), band(26, 51, class_1972.field_22077), band(52, 77, class_1972.field_22075),
            band(78, 103, class_1972.field_22076), band(104, 127, class_1972.field_23859),
            band(128, Integer.MAX_VALUE, class_1972.field_22075))));
    }

    /** the Overworld: deep dark below y 64, plains above */
    public static class_4766 overworld() {
        return new class_4766(new class_6544.class_6547<>(List.of(
            band(-64, 63, class_1972.field_38748), band(64, 319, class_1972.field_9451))));
    }

    private static Pair<class_6544.class_4762, class_6880<class_1959>> band(int minY, int maxY, class_5321<class_1959> key) {
        return Pair.of(class_6544.class_4762.depthBand(minY, maxY), new class_6880<>(key, new class_1959(key)));
    }

    /** getBiomeEntries */
    public class_6544.class_6547<class_6880<class_1959>> method_49506() {
        return entries;
    }

    /** getBiome: the entry nearest to the noise sampled at the position (quart coordinates) */
    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        return entries.get(noise.method_40444(x, y, z));
    }
}
