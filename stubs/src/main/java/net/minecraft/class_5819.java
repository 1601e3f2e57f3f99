// Stand-in for Minecraft's Random (class_5819): only what this project calls.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) {
        this.random = new java.util.Random(seed);
    }

    public class_5819() {
        this.random = new java.util.Random();
    }

    /** create() */
    public static class_5819 method_43047() {
        return new class_5819();
    }

    /** create(seed) */
    public static class_5819 method_43049(long seed) {
        return new class_5819(seed);
    }

    /** nextDouble in [0, 1) */
    public double method_43058() {
        return random.nextDouble();
    }

    /** nextFloat in [0, 1) */
    public float method_43057() {
        return random.nextFloat();
    }

    /** nextInt(bound) */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }
}
