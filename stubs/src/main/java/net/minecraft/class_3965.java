// Stand-in for Minecraft's BlockHitResult (class_3965): only what this project calls.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;

    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(pos);
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** A hit on the block at pos, at its center. */
    public class_3965(class_2338 pos) {
        this(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5), pos, false);
    }

    @Override
    public class_239.class_240 method_17783() { return missed ? class_240.field_1333 : class_240.field_1332; }

    /** getBlockPos */
    public class_2338 method_17777() { return blockPos; }
}
