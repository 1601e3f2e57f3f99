// Stand-in for Minecraft's Screen (class_437): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785; // title
    public int field_22789; // width
    public int field_22790; // height
    protected class_310 field_22787; // client
    protected class_327 field_22793; // textRenderer
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() { return field_22785; }

    /** Opens the screen in a client window of the given size. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {}

    protected final void method_41843() {
        drawables.clear();
        children.clear();
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    public List<class_339> children() { return children; }

    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    public boolean method_25422() { return true; } // shouldCloseOnEsc

    public boolean method_25421() { return true; } // shouldPause

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Flat translucent fill; Minecraft draws a gradient or panorama instead.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** A frame as the client draws it: background first, then the screen. */
    public void renderFrame(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Always false; Minecraft's screen passes the scroll to the widget under the mouse.
        return false;
    }

    /** Extra lines the console shows for this screen (e.g. a disconnect reason). */
    public List<String> details() { return List.of(); }
}
