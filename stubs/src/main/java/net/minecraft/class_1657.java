// Stand-in for Minecraft's PlayerEntity (class_1657): only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** A player: game profile, inventory (hands are the selected hotbar slot and the off hand), messages printed. */
public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getName(), 0.6f, 1.8f);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() { return profile; }

    public class_1661 method_31548() { return inventory; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    @Override
    public float method_5751() { return 1.62f; }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.offHand();
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.method_5447(inventory.field_7545, stack);
        else inventory.setOffHand(stack);
    }

    /** sendMessage: printed as [chat name] or [actionbar name] */
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to standard output here instead of being sent to the player's client.
        System.out.println("[" + (overlay ? "actionbar " : "chat ") + profile.getName() + "] " + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }

    /** giveItemStack */
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }

    /** dropItem: throws the stack forward from the eyes as an item entity; null for an empty stack */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_243 look = method_5828(1f);
        class_1542 item = new class_1542(world, method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        item.method_18799(look.method_1021(0.3));
        if (retainOwnership) item.method_48349(method_5667());
        return world != null && world.method_8649(item) ? item : null;
    }

    /** players stay (dead) in the world */
    @Override
    public void method_6078(class_1282 source) { }
}
