// Stand-in for Cobblemon's Dialogue: its pages and the action run when it opens (background, escape action, speakers unused here).
package com.cobblemon.mod.common.api.dialogue;

import java.util.List;
import java.util.Map;

public class Dialogue {
    public static final Companion Companion = new Companion();

    private final List<DialoguePage> pages;
    private final DialogueAction initializationAction;

    public static final class Companion {
        private Companion() {
        }

        public String getDEFAULT_BACKGROUND() { return "cobblemon:textures/gui/dialogue/dialogue_box.png"; }
    }

    public Dialogue(List<DialoguePage> pages, String background, DialogueAction escapeAction,
                    Map<String, Object> speakers, DialogueAction initializationAction) {
        this.pages = List.copyOf(pages);
        this.initializationAction = initializationAction;
    }

    public List<DialoguePage> getPages() { return pages; }
    public DialogueAction getInitializationAction() { return initializationAction; }
}
