// Stand-in for Minecraft's RaycastContext (class_3959): only what this project calls.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    /**
     * Shape, fluid and entity are ignored, unlike Minecraft.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** getStart */
    public class_243 method_17750() { return start; }

    /** getEnd */
    public class_243 method_17747() { return end; }

    /** ShapeType */
    public enum class_3960 { /** COLLIDER */ field_17558 }

    /** FluidHandling */
    public enum class_242 { /** NONE */ field_1348 }
}
