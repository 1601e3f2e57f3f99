// Stand-in for Minecraft's TextFieldWidget (class_342): only what this project calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private int editableColor = 0xE0E0E0, uneditableColor = 0x707070;
    private String suggestion;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /**
     * No text predicate or cursor here; the game skips text its predicate rejects and moves the
     * cursor to the end.
     */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; }
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }
    public void method_1868(int color) { this.editableColor = color; }
    public void method_1860(int color) { this.uneditableColor = color; }
    public void method_1887(String suggestion) { this.suggestion = suggestion; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.record(String.format("field \"%s\" %d %d = \"%s\" #%06X%s", label(), x, y, text,
            (field_22763 ? editableColor : uneditableColor) & 0xFFFFFF,
            suggestion != null && text.isEmpty() ? " hint \"" + suggestion + "\"" : ""));
    }
}
