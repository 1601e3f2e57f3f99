/*
 * Hooks into class_310 so that while NoEscMod.isLocked is set, any request to open a class_433
 * screen is cancelled with an action-bar note. A fresh press of the registered key flips that
 * lock. Both hooks run at the head of their target methods and share NoEscMod's static fields.
 */
package com.valredor.plugin.mixin;

import com.valredor.plugin.NoEscMod;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    @Shadow public class_437 field_1755;

    /**
     * Holds the key state seen at the previous method_1574 call, so one press toggles once instead
     * of on every call while the key is held.
     */
    private boolean wasTogglePressed = false;

    @Inject(method = "method_1507(Lnet/minecraft/class_437;)V", at = @At("HEAD"), cancellable = true)
    private void onSetScreen(class_437 screen, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;

        if (NoEscMod.isLocked) {
            // Other screens, including a null argument, pass through untouched; only class_433
            // instances are blocked.
            if (screen instanceof class_433) {
                // show an actionbar message to the player
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Esc menu locked"), true);
                }
                // Cancelling at HEAD skips the whole method_1507 body, so the requested screen is
                // never set.
                ci.cancel();
            }
        }
    }

    @Inject(method = "method_1574()V", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;

        if (NoEscMod.toggleKey != null) {
            boolean isTogglePressed = NoEscMod.toggleKey.method_1434();
            // With the previous state false and the current true, the lock flips once; true
            // followed by true does nothing until the key reads false again.
            if (isTogglePressed && !wasTogglePressed) {
                NoEscMod.isLocked = !NoEscMod.isLocked;

                if (NoEscMod.isLocked) {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("Esc menu locked"), true);
                    }
                } else {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("Esc menu unlocked"), true);
                    }
                }
            }
            // Updated on every call, pressed or not, so releasing the key re-arms the toggle.
            wasTogglePressed = isTogglePressed;
        }
    }
}
