// Stand-in for Minecraft's DataComponentTypes (class_9334): only what this project calls.
package net.minecraft;

public final class class_9334 {
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    /** LORE */
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    /** PROFILE */
    public static final class_9331<class_9296> field_49617 = new class_9331<>("profile");

    private class_9334() {
    }
}
