// Stand-in for Minecraft's MultiNoiseUtil (class_6544): only what this project calls.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public final class class_6544 {
    private class_6544() {
    }

    /** NoiseValuePoint: the noise sampled at a position */
    public record class_6553(long temperature, long humidity, long depth) {
    }

    /** NoiseHypercube: the region of noise values where a biome lies (ranges are inclusive) */
    public record class_4762(long minTemperature, long maxTemperature, long minHumidity, long maxHumidity, long minDepth, long maxDepth) {
        /** any temperature and humidity, depth (block y) from minDepth to maxDepth */
        public static class_4762 depthBand(long minDepth, long maxDepth) {
            return new class_4762(Long.MIN_VALUE, Long.MAX_VALUE, Long.MIN_VALUE, Long.MAX_VALUE, minDepth, maxDepth);
        }

        /** squared distance from the point to this region; 0 inside */
        public double distance(class_6553 p) {
            return sq(outside(p.temperature(), minTemperature, maxTemperature)) + sq(outside(p.humidity(), minHumidity, maxHumidity))
                + sq(outside(p.depth(), minDepth, maxDepth));
        }

        private static double outside(long v, long min, long max) {
            return v < min ? (double) min - v : v > max ? (double) v - max : 0;
        }

        private static double sq(double d) {
            return d * d;
        }
    }

    /** MultiNoiseSampler: temperature follows x, humidity follows z, depth is the block y */
    public record class_6552() {
        /** sample(x, y, z): the position in quart (biome) coordinates, a block coordinate / 4 */
        public class_6553 method_40444(int x, int y, int z) {
            // Noise is the block position itself; Minecraft samples six noise functions here, such
            // as continentalness and erosion.
            return new class_6553(x << 2, z << 2, y << 2);
        }
    }

    /** Entries: biome entries by region */
    public static final class class_6547<T> {
        private final List<Pair<class_4762, T>> entries;

        public class_6547(List<Pair<class_4762, T>> entries) {
            if (entries.isEmpty()) {
                throw new IllegalArgumentException("Need at least one entry");
            }
            this.entries = List.copyOf(entries);
        }

        /** getEntries */
        public List<Pair<class_4762, T>> method_38128() {
            return entries;
        }

        /** the value whose region is nearest to the point (the first one on a tie) */
        public T get(class_6553 point) {
            // Linear scan of all entries; Minecraft searches a tree of them.
            Pair<class_4762, T> best = entries.get(0);
            double bestDistance = best.getFirst().distance(point);
            for (Pair<class_4762, T> entry : entries) {
                double d = entry.getFirst().distance(point);
                if (d < bestDistance) {
                    best = entry;
                    bestDistance = d;
                }
            }
            return best.getSecond();
        }
    }
}
