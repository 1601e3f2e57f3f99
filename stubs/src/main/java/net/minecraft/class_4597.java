// Stand-in for Minecraft's VertexConsumerProvider (class_4597, Immediate class_4598): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    void addText(String draw);

    class class_4598 implements class_4597 {
        private final List<String> pending = new ArrayList<>();

        @Override
        public void addText(String draw) { pending.add(draw); }

        /** draw(): everything buffered is drawn now. */
        public void method_22993() {
            // Prints instead of rendering, unlike Minecraft.
            for (String draw : pending) System.out.println("[draw] " + draw);
            pending.clear();
        }
    }
}
