// Stand-in for Cobblemon's WrappedDialogueText: a fixed text.
package com.cobblemon.mod.common.api.dialogue;

import net.minecraft.class_2561;

public class WrappedDialogueText implements DialogueText {
    private final class_2561 text;

    public WrappedDialogueText(class_2561 text) {
        this.text = text;
    }

    @Override
    public class_2561 invoke(ActiveDialogue dialogue) {
        return text;
    }
}
