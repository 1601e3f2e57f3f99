// Stand-in for Minecraft's BufferBuilder (class_287): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final List<float[]> vertices = new ArrayList<>(); // x y z r g b a
    private boolean built;

    class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        if (built) throw new IllegalStateException("Not building!");
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        // A vertex given no color stays white here, unlike Minecraft, which throws for a vertex
        // missing an element its format needs.
        vertices.add(new float[] {p.x, p.y, p.z, 1, 1, 1, 1});
        return this;
    }

    public class_287 method_22915(float red, float green, float blue, float alpha) {
        float[] v = vertices.get(vertices.size() - 1);
        v[3] = red; v[4] = green; v[5] = blue; v[6] = alpha;
        return this;
    }

    public class_9801 method_60800() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        built = true;
        return new class_9801(drawMode, format, List.copyOf(vertices));
    }
}
