// Stand-in for Minecraft's DrawContext (class_332): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> calls = new ArrayList<>();
    private int scissors;

    public List<String> calls() { return calls; }

    void record(String call) { calls.add(call); }

    private static String color(int argb) { return String.format("#%08X", argb); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + color(color));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        record("gradient " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + color(colorStart) + " " + color(colorEnd));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        record("border " + x + " " + y + " " + width + "x" + height + " " + color(color));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        record("text " + x + " " + y + " " + color(color) + " \"" + text.getString() + "\"");
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    /**
     * Only counts nesting and records the rectangle; the game's scissor stack also intersects each
     * rectangle with the enclosing one and clips later drawing.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissors++;
        record("scissor " + x1 + " " + y1 + " " + x2 + " " + y2);
    }

    public void method_44380() {
        if (scissors == 0) throw new IllegalStateException("Scissor stack underflow");
        scissors--;
        record("scissor off");
    }
}
