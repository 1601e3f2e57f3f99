// Stand-in for Minecraft's GameMenuScreen (class_433): only what this project calls.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43470(showMenu ? "Game Menu" : "Game Paused"));
        this.showMenu = showMenu;
    }

    /**
     * Only two buttons are added, while Minecraft's menu also offers advancements, statistics,
     * options and more.
     */
    @Override
    protected void method_25426() {
        if (!showMenu) return;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), b -> method_25419())
            .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 24, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Disconnect"), b -> field_22787.leave())
            .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 120, 204, 20).method_46431());
    }
}
