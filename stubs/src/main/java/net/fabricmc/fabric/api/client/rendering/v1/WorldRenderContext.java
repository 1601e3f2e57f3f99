// Stand-in for Fabric API's WorldRenderContext: only what this project calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

public interface WorldRenderContext {
    class_4587 matrixStack();

    class_4184 camera();

    static WorldRenderContext of(class_4587 matrices, class_4184 camera) {
        return new WorldRenderContext() {
            public class_4587 matrixStack() { return matrices; }
            public class_4184 camera() { return camera; }
        };
    }
}
