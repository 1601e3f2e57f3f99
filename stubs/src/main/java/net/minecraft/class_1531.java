// Stand-in for Minecraft's ArmorStandEntity (class_1531): only what this project calls.
package net.minecraft;

public class class_1531 extends class_1309 {
    public class_1531(class_1937 world, double x, double y, double z) {
        super(world, "Armor Stand", 0.5f, 1.975f);
        method_5814(x, y, z);
    }
}
