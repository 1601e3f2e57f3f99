// Stand-in for Minecraft's Particle (class_703): only what this project calls.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 world;
    protected double x, y, z, velocityX, velocityY, velocityZ;
    protected final class_5819 field_3840 = class_5819.method_43047(); // random
    protected int field_3866; // age
    protected int field_3847; // maxAge
    protected boolean field_3843; // dead
    protected float field_3844; // gravityStrength
    protected float field_28786 = 0.98F; // velocityMultiplier
    protected boolean field_3862 = true; // collidesWithWorld
    protected float red = 1, green = 1, blue = 1, alpha = 1;
    protected float spacingXZ = 0.6F, spacingY = 1.8F;

    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        this.x = x; this.y = y; this.z = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        this.velocityX = velocityX; this.velocityY = velocityY; this.velocityZ = velocityZ;
    }

    /**
     * Movement ignores blocks and collidesWithWorld here, while Minecraft moves particles with
     * collision and slows them on the ground.
     */
    public void method_3070() {
        if (field_3866++ >= field_3847) {
            field_3843 = true;
            return;
        }
        velocityY -= 0.04 * field_3844;
        x += velocityX; y += velocityY; z += velocityZ;
        velocityX *= field_28786; velocityY *= field_28786; velocityZ *= field_28786;
    }

    public void method_3080(float spacingXZ, float spacingY) { this.spacingXZ = spacingXZ; this.spacingY = spacingY; }

    public void method_3084(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }

    protected void method_3083(float alpha) { this.alpha = alpha; }

    public boolean isAlive() { return !field_3843; }

    public abstract class_3999 method_18122();

    /**
     * Brightness is fixed at full here, while Minecraft reads the light at the particle's
     * position.
     */
    protected int method_3068(float tint) { return 0xF000F0; }

}
