// Stand-in for Blaze3D's RenderSystem: only what this project calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public final class RenderSystem {
    /**
     * These fields only record state for describeState and no OpenGL call is made, unlike Blaze3D,
     * where each setter changes the GL state.
     */
    private static boolean blend, cull = true, depthTest = true, depthMask = true;
    private static String blendFunc = "none";
    private static class_5944 shader;
    private static final float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    /**
     * Only a label is stored, naming the colour factors; Blaze3D sets the separate alpha factors
     * as well.
     */
    public static void defaultBlendFunc() { blendFunc = "src_alpha,one_minus_src_alpha"; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    /** The state a draw call runs with, as the [draw] line shows it. */
    public static String describeState() {
        return String.format("shader=%s blend=%s depthTest=%s depthMask=%s cull=%s shaderColor=%.2f,%.2f,%.2f,%.2f",
            shader == null ? "none" : shader.getName(), blend ? blendFunc : "off", depthTest, depthMask, cull,
            shaderColor[0], shaderColor[1], shaderColor[2], shaderColor[3]);
    }
}
