// Stand-in for Cobblemon's DialogueAction: what happens for a dialogue and the chosen value.
package com.cobblemon.mod.common.api.dialogue;

@FunctionalInterface
public interface DialogueAction {
    void invoke(ActiveDialogue dialogue, String value);
}
