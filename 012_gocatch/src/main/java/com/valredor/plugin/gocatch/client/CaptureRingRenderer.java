/*
 * Draws a coloured capture ring around the Pokémon the player is targeting, plus floating
 * throw-feedback text over Pokémon, on the last world-render event of each frame. The ring's size
 * and throw quality come from the TargetingTracker singleton, and its colour from the config for
 * that quality. Its centre comes from CaptureRingGeometry and is turned into an offset from the
 * camera. The text entries come from ThrowFeedbackTracker and are drawn into a shared buffer that
 * is flushed once per frame. The config must be enabled, and the ring's dimension rule must pass,
 * before anything is drawn.
 */
package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class CaptureRingRenderer implements WorldRenderEvents.Last {
    /**
     * Number of angular steps around the ring; the loop emits one more step than this so the band
     * closes.
     */
    private static final int RING_SEGMENTS = 64;
    /**
     * Band thickness in blocks, subtracted from the tracked ring size to get the inner edge.
     */
    private static final float RING_WIDTH = 0.15f;

    @Override
    public void onLast(WorldRenderContext context) {
        if (context == null || context.matrixStack() == null || context.camera() == null) {
            return;
        }

        GoCatchConfig config = GoCatchConfig.getInstance();
        if (config == null || !config.isEnabled()) {
            return;
        }

        // The ring and the text each sit in their own try block, so a failure drawing the ring
        // still lets the feedback text render, and the reverse.
        try {
            renderCaptureRing(context, config);
        } catch (Exception ignored) {
        }

        try {
            renderFeedbackText(context);
        } catch (Exception ignored) {
        }
    }

    private void renderCaptureRing(WorldRenderContext context, GoCatchConfig config) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return;
        }

        // The world's dimension key is turned into a string so the config can decide per dimension
        // whether the ring is shown.
        String dimension = client.field_1687.method_27983().method_29177().toString();
        if (!config.isRingEnabledInDimension(dimension)) {
            return;
        }

        TargetingTracker tracker = TargetingTracker.getInstance();
        PokemonEntity target = tracker.getTargetedPokemon();
        
        if (target == null) {
            return;
        }

        try {
            // A target that fails this check is skipped even though the tracker still reports it.
            if (!target.method_5805()) {
                return;
            }

            double ringSize = tracker.getCurrentRingSize();
            ThrowQuality quality = tracker.getCurrentThrowQuality();
            
            int color = quality.getColor(config);
            // Unpacks the RGB bytes of the quality colour into 0..1 floats; for example 0x33CC66
            // gives red 51/255 = 0.2, green 204/255 = 0.8 and blue 102/255 = 0.4.
            float red = ((color >> 16) & 0xFF) / 255.0f;
            float green = ((color >> 8) & 0xFF) / 255.0f;
            float blue = (color & 0xFF) / 255.0f;
            float alpha = 0.85f;

            class_243 cameraPos = context.camera().method_19326();

            // The Pokémon's centre is found from its position and height, then moved to a ring
            // centre using its bounding box and the camera position.
            class_243 pokemonCenter = CaptureRingGeometry.getPokemonCenter(target.method_19538(), target.method_17682());
            class_243 center = CaptureRingGeometry.computeRingCenter(pokemonCenter, target.method_5829(), cameraPos);
            
            // Geometry is drawn relative to the camera, so the world-space centre is turned into
            // an offset from the camera position.
            double dx = center.field_1352 - cameraPos.field_1352;
            double dy = center.field_1351 - cameraPos.field_1351;
            double dz = center.field_1350 - cameraPos.field_1350;

            class_4587 matrices = context.matrixStack();
            if (matrices == null) {
                return;
            }

            matrices.method_22903();
            matrices.method_22904(dx, dy, dz);

            // Keeps a minimum hole of 0.05: a ring size of 1.0 gives an inner radius of 0.85,
            // while 0.15 or less gives 0.05.
            double innerRadius = Math.max(0.05, ringSize - RING_WIDTH);

            renderRingAtOrigin(matrices, ringSize, innerRadius, red, green, blue, alpha, context.camera().method_23767());

            matrices.method_22909();
        } catch (Exception ignored) {
        }
    }

    private void renderFeedbackText(WorldRenderContext context) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || context.matrixStack() == null || context.camera() == null) {
            return;
        }

        class_327 textRenderer = mc.field_1772;
        class_4587 matrices = context.matrixStack();
        class_243 cameraPos = context.camera().method_19326();
        class_4597.class_4598 buffers = mc.method_22940().method_23000();

        ThrowFeedbackTracker feedbackTracker = ThrowFeedbackTracker.getInstance();

        // Each active entry is anchored to its Pokémon if that entity id still resolves to a
        // PokemonEntity in the world, otherwise to the position stored in the entry.
        for (ThrowFeedbackTracker.ActiveFeedback feedback : feedbackTracker.getActiveFeedback()) {
            class_1297 entity = mc.field_1687.method_8469(feedback.getPokemonEntityId());

            double anchorX;
            double anchorY;
            double anchorZ;

            // A live Pokémon anchors the text 0.7 above the top of its height; a stored anchor
            // gets a fixed 1.2 lift instead.
            if (entity instanceof PokemonEntity pokemon) {
                anchorX = pokemon.method_23317();
                anchorY = pokemon.method_23318() + pokemon.method_17682() + 0.7;
                anchorZ = pokemon.method_23321();
            } else {
                anchorX = feedback.getAnchorX();
                anchorY = feedback.getAnchorY() + 1.2;
                anchorZ = feedback.getAnchorZ();
            }

            double renderX = anchorX - cameraPos.field_1352;
            // The rising float offset is applied only to the vertical axis.
            double renderY = anchorY - cameraPos.field_1351 + feedback.getFloatOffset();
            double renderZ = anchorZ - cameraPos.field_1350;

            float alpha = feedback.getFadeAlpha();

            matrices.method_22903();
            matrices.method_22904(renderX, renderY, renderZ);
            // Rotating by the camera quaternion turns the text with the view; the negative X and Y
            // scale below then flips it, and 0.025 shrinks font units to world size.
            matrices.method_22907(context.camera().method_23767());
            
            float scale = 0.025f;
            matrices.method_22905(-scale, -scale, scale);

            String text = feedback.getText();
            // Shifts the text left by half its width so it is centred on the anchor; a width of 40
            // gives -20.
            float centerX = -textRenderer.method_1727(text) / 2f;

            Matrix4f positionMatrix = matrices.method_23760().method_23761();

            int textColor = feedback.getColor();
            // Fade alpha becomes the top byte of an ARGB int: alpha 0.5 gives 127, so colour
            // 0xFFAA00 is drawn as 0x7FFFAA00.
            int textAlpha = (int) (alpha * 255);
            // Mix alpha into the existing color as an ARGB int
            int renderColor = (textAlpha << 24) | (textColor & 0x00FFFFFF);
            
            textRenderer.method_27521(text, centerX, 0, renderColor, true, positionMatrix, buffers, class_327.class_6415.field_33994, 0, 0xF000F0);

            matrices.method_22909();
        }

        // All text entries share one buffer source, which is drawn once after the loop rather than
        // per entry.
        buffers.method_22993();
    }

    private void renderRingAtOrigin(class_4587 matrices, double outerRadius, double innerRadius, float red, float green, float blue, float alpha, Quaternionf cameraRotation) {
        // Guard against a zero or negative size, or a missing camera rotation, before any render
        // state is changed.
        if (outerRadius <= 0 || innerRadius < 0 || cameraRotation == null) {
            return;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is turned off so the flat ring shows from both faces after it is rotated.
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        matrices.method_22903();

        // The ring is built flat in the XY plane, and this camera rotation turns it with the view.
        matrices.method_22907(cameraRotation);
        
        Matrix4f matrix = matrices.method_23760().method_23761();

        // Draw ring twice: first ignoring depth so it shows through the Pokemon, then again with depth testing
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        renderRingGeometry(matrix, outerRadius, innerRadius, red, green, blue, alpha);

        // The depth mask is still off here, so the second pass is depth-tested but writes no
        // depth.
        RenderSystem.enableDepthTest();
        renderRingGeometry(matrix, outerRadius, innerRadius, red, green, blue, alpha);

        matrices.method_22909();

        // Restores the cull, depth-mask and blend state changed above so later rendering is not
        // affected.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private void renderRingGeometry(Matrix4f matrix, double outerRadius, double innerRadius, float red, float green, float blue, float alpha) {
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_60827(class_293.class_5596.field_27380, class_290.field_1576);

        float outer = (float) outerRadius;
        float inner = (float) innerRadius;

        // Each step adds an outer vertex and then an inner vertex at the same angle; step 64 lands
        // on 2π, the same point as step 0, which closes the band with 65 pairs.
        for (int i = 0; i <= RING_SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / RING_SEGMENTS;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            
            float x1 = (float) (outer * cos);
            float y1 = (float) (outer * sin);
            float x2 = (float) (inner * cos);
            float y2 = (float) (inner * sin);

            buffer.method_22918(matrix, x1, y1, 0.0f).method_22915(red, green, blue, alpha);
            buffer.method_22918(matrix, x2, y2, 0.0f).method_22915(red, green, blue, alpha);
        }

        // Finishes the built buffer and submits it with the shader and state set by the caller.
        class_286.method_43433(buffer.method_60800());
    }
}
