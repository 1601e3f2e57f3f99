// Stand-in for Minecraft's ColorHelper (class_9848): only what this project calls.
package net.minecraft;

public final class class_9848 {
    private class_9848() {
    }

    /** getArgb(r, g, b): opaque ARGB */
    public static int method_61323(int r, int g, int b) {
        // Masks each channel to eight bits, unlike Minecraft, which shifts the values in unmasked.
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }
}
