// Stand-in for Minecraft's SliderWidget (class_357): only what this project calls.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753; // value in 0..1

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** Moves the slider as a drag would: clamps, then updates the message and applies the value. */
    public void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    protected abstract void method_25346();
    protected abstract void method_25344();

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.record(String.format("slider \"%s\" %d %d = %.3f", label(), x, y, field_22753));
    }
}
