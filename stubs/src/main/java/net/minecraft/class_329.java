// Stand-in for Minecraft's InGameHud (class_329): only what this project calls.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();

    public class_338 method_1743() { return chatHud; }

    public void method_1758(class_2561 message, boolean tinted) {
        // Tinted is ignored here.
        System.out.println("[actionbar] " + message.getString());
    }
}
