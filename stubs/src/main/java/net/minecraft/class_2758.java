// Stand-in for Minecraft's IntProperty (class_2758): only what this project calls.
package net.minecraft;

import java.util.Optional;

public final class class_2758 extends class_2769<Integer> {
    private final int min;
    private final int max;

    private class_2758(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
    }

    /** of(name, min, max) */
    public static class_2758 method_11867(String name, int min, int max) {
        // Bounds go unchecked, while Minecraft rejects a negative min or a max not above min.
        return new class_2758(name, min, max);
    }

    @Override
    public boolean allows(Integer value) {
        return value != null && value >= min && value <= max;
    }

    @Override
    public Optional<Integer> method_11900(String text) {
        try {
            int v = Integer.parseInt(text);
            return allows(v) ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
