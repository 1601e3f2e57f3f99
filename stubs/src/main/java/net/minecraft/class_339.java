// Stand-in for Minecraft's ClickableWidget (class_339): only what this project calls.
package net.minecraft;

public abstract class class_339 implements class_4068 {
    protected int x, y, width, height;
    private class_2561 message;
    public boolean field_22763 = true; // active

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }

    /** Label the console uses to find this widget. */
    public String label() { return message.getString(); }

    /** A click with the mouse: only an active widget reacts. */
    public boolean click() {
        if (!field_22763) return false;
        onClick();
        return true;
    }

    protected void onClick() {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.record("button \"" + label() + "\" " + x + " " + y + " "
            + width + "x" + height + (field_22763 ? "" : " inactive"));
    }
}
