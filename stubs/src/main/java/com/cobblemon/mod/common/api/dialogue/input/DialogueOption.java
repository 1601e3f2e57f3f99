// Stand-in for Cobblemon's DialogueOption: a labelled choice with its action and visibility/selectability checks.
package com.cobblemon.mod.common.api.dialogue.input;

import com.cobblemon.mod.common.api.dialogue.DialogueAction;
import com.cobblemon.mod.common.api.dialogue.DialoguePredicate;
import com.cobblemon.mod.common.api.dialogue.DialogueText;

public class DialogueOption {
    private final DialogueText text;
    private final String value;
    private final DialogueAction action;
    private final DialoguePredicate isVisible;
    private final DialoguePredicate isSelectable;

    public DialogueOption(DialogueText text, String value, DialogueAction action,
                          DialoguePredicate isVisible, DialoguePredicate isSelectable) {
        this.text = text;
        this.value = value;
        this.action = action;
        this.isVisible = isVisible;
        this.isSelectable = isSelectable;
    }

    public DialogueText getText() { return text; }
    public String getValue() { return value; }
    public DialogueAction getAction() { return action; }
    public DialoguePredicate isVisible() { return isVisible; }
    public DialoguePredicate isSelectable() { return isSelectable; }
}
