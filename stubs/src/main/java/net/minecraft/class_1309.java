// Stand-in for Minecraft's LivingEntity (class_1309): only what this project calls.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/** An entity with health, hands and head/body yaw. Damage on a server world asks Fabric's ALLOW_DAMAGE/ALLOW_DEATH. */
public class class_1309 extends class_1297 {
    /** bodyYaw */
    public float field_6283;
    /** headYaw */
    public float field_6241;
    /** handSwinging */
    public boolean field_6252;
    /** preferredHand (the last swung) */
    public class_1268 field_6266;
    protected float maxHealth = 20f;
    private float health = 20f;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1937 world, String typeName, float width, float height) {
        super(world, typeName, width, height);
    }

    public class_1309(class_1937 world) { super(world); }

    /** getHealth */
    public float method_6032() { return health; }

    /** setHealth, kept within 0..max */
    public void method_6033(float health) { this.health = Math.max(0f, Math.min(maxHealth, health)); }

    /** getMaxHealth */
    public float method_6063() { return maxHealth; }

    /** isDead */
    public boolean method_29504() { return health <= 0f; }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0f; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Takes the full amount off health at once, with no armor, effects or hurt cooldown,
        // unlike Minecraft, which reduces damage and spaces hits out.
        if (world == null || world.method_8608() || method_31481() || method_29504() || method_5655()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        method_6033(health - amount);
        if (health <= 0f) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                method_6078(source);
            } else {
                method_6033(1f);
            }
        }
        return true;
    }

    /** onDeath: the body goes away */
    public void method_6078(class_1282 source) { method_31472(); }

    @Override
    public float method_5791() { return field_6241; }

    @Override
    public void method_5847(float headYaw) { field_6241 = headYaw; }

    @Override
    public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    /** getMainHandStack */
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    /** getOffHandStack */
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    /** swingHand */
    public void method_6104(class_1268 hand) {
        field_6252 = true;
        field_6266 = hand;
    }

    /** getMainArm */
    public class_1306 method_6068() { return class_1306.field_6183; }

    @Override
    public void method_5773() {
        super.method_5773();
        // The swing flag lasts only one tick here, while Minecraft keeps an arm swing going over
        // several ticks.
        field_6252 = false;
    }
}
