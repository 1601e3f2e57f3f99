// Stand-in for Minecraft's PlayerInventory (class_1661): only what this project calls.
package net.minecraft;

/** 36 main slots (0-8 the hotbar), a selected hotbar slot and the off hand. */
public class class_1661 {
    /**
     * Unlike Minecraft's inventory, this one has no armor slots.
     */
    public static final int MAIN_SIZE = 36;
    /** selectedSlot */
    public int field_7545;
    private final class_1799[] main = new class_1799[MAIN_SIZE];
    private class_1799 offHand = class_1799.field_8037;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    /** size of the main part */
    public int method_5439() { return MAIN_SIZE; }

    /** getStack of a main slot */
    public class_1799 method_5438(int slot) { return main[slot]; }

    /** setStack of a main slot */
    public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }

    /** getMainHandStack */
    public class_1799 method_7391() { return main[field_7545]; }

    public class_1799 offHand() { return offHand; }

    public void setOffHand(class_1799 stack) { offHand = stack; }

    /**
     * insertStack: fills stacks of the same item and components (the held one, the off hand, then the main slots),
     * then the first empty main slot. The given stack shrinks by what went in; true if all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        merge(method_7391(), stack);
        merge(offHand, stack);
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) merge(main[i], stack);
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                class_1799 placed = stack.method_7972();
                placed.method_7939(moved);
                main[i] = placed;
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }

    private static void merge(class_1799 into, class_1799 stack) {
        if (into.method_7960() || stack.method_7960() || !class_1799.method_31577(into, stack)) return;
        int moved = Math.min(stack.method_7947(), into.method_7914() - into.method_7947());
        if (moved <= 0) return;
        into.method_7933(moved);
        stack.method_7934(moved);
    }
}
