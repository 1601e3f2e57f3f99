// Stand-in for Minecraft's BlockPos (class_2338): only what this project calls.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** ofFloored(Vec3d) */
    public static class_2338 method_49638(class_243 pos) {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    /** getX */
    public int method_10263() { return x; }

    /** getY */
    public int method_10264() { return y; }

    /** getZ */
    public int method_10260() { return z; }

    /** add(dx, dy, dz) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        // A new position is made even for a zero offset, unlike Minecraft, which returns the same
        // instance when all three offsets are zero.
        return new class_2338(x + dx, y + dy, z + dz);
    }

    /** add(offset) */
    public class_2338 method_10081(class_2338 offset) {
        return method_10069(offset.x, offset.y, offset.z);
    }

    /** toCenterPos */
    public class_243 method_46558() {
        return new class_243(x + 0.5, y + 0.5, z + 0.5);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
