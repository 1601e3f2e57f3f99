// Stand-in for Minecraft's DisconnectedScreen (class_419): only what this project calls.
package net.minecraft;

import java.util.List;

public class class_419 extends class_437 {
    private final class_437 parent;
    private final class_2561 reason;

    public class_419(class_437 parent, class_2561 title, class_2561 reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    public class_2561 getReason() { return reason; }

    /**
     * Only the back button is added here, while Minecraft's screen also lays out its title and
     * reason as text.
     */
    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Title Screen"),
                b -> field_22787.method_1507(parent))
            .method_46434(field_22789 / 2 - 100, field_22790 / 2 + 20, 200, 20).method_46431());
    }

    @Override
    public boolean method_25422() { return false; }

    @Override
    public List<String> details() {
        return reason.getString().isEmpty() ? List.of() : List.of("reason: " + reason.getString());
    }
}
