/*
 * Ends method_43148 of class_7133 at its first instruction with a false result, so its body never
 * runs for any world passed in.
 */
package com.valredor.plugin.mixin;

import net.minecraft.class_3218;
import net.minecraft.class_7133;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin merges this handler into class_7133 at class load; without cancellable = true the early
 * return would not be allowed.
 */
@Mixin(class_7133.class)
public class SculkShriekerBlockEntityMixin {

    /**
     * Verhindert, dass der Sculk-Shrieker einen Warden spawnt.
     */
    @Inject(
            method = "method_43148(Lnet/minecraft/class_3218;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onTrySpawnWarden(class_3218 world, CallbackInfoReturnable<Boolean> cir) {
        // Meldet einen fehlgeschlagenen Spawn-Versuch, ohne die Originalmethode auszuführen
        cir.setReturnValue(false);
        cir.cancel();
    }
}
