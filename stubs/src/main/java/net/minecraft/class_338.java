// Stand-in for Minecraft's ChatHud (class_338): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final List<class_2561> messages = new ArrayList<>();

    public void method_1812(class_2561 message) {
        // Unbounded; Minecraft keeps 100.
        messages.add(message);
        System.out.println("[chat] " + message.getString());
    }

    public List<class_2561> messages() { return messages; }
}
