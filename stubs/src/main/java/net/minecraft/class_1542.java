// Stand-in for Minecraft's ItemEntity (class_1542): only what this project calls.
package net.minecraft;

import java.util.UUID;

/** A stack lying in the world; named after the stack, gone after 6000 ticks. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private UUID owner;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, "Item", 0.25f, 0.25f);
        this.stack = stack;
        method_5814(x, y, z);
    }

    /** getStack */
    public class_1799 method_6983() { return stack; }

    /** setOwner: the player allowed to pick it up */
    public void method_48349(UUID owner) { this.owner = owner; }

    @Override
    public class_2561 method_5477() { return method_5797() != null ? method_5797() : stack.method_7964(); }

    @Override
    public String toString() { return super.toString() + " (" + stack.method_7947() + "x)"; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 >= 6000 || stack.method_7960()) method_31472();
    }
}
