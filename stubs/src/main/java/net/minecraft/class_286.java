// Stand-in for Minecraft's BufferRenderer (class_286): only what this project calls.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public final class class_286 {
    private class_286() {}

    public static void method_43433(class_9801 buffer) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] v : buffer.vertices()) {
            for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], v[i]); max[i] = Math.max(max[i], v[i]); }
        }
        float[] c = buffer.vertices().get(0);
        // Prints a summary line instead of uploading and drawing the buffer as Minecraft does.
        System.out.println(String.format(
            "[draw] %s %s %d vertices color=%.2f,%.2f,%.2f,%.2f center=%.2f,%.2f,%.2f size=%.2fx%.2fx%.2f %s",
            buffer.drawMode().getName(), buffer.format().getName(), buffer.vertices().size(), c[3], c[4], c[5], c[6],
            (min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2,
            max[0] - min[0], max[1] - min[1], max[2] - min[2], RenderSystem.describeState()));
    }
}
