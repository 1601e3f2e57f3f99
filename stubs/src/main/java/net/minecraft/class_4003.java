// Stand-in for Minecraft's SpriteBillboardParticle (class_4003): only what this project calls.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    protected float field_17867; // scale
    /**
     * The sprite is an id string in this stub, unlike Minecraft, where it is a Sprite.
     */
    protected String sprite;

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.field_17867 = 0.1F * (field_3840.method_43057() * 0.5F + 0.5F) * 2.0F;
    }

    public void method_18142(class_4002 spriteProvider) {
        if (!field_3843) sprite = spriteProvider.method_18138(field_3866, field_3847);
    }

}
