// Stand-in for Cobblemon's DialoguePredicate: a condition checked against the open dialogue.
package com.cobblemon.mod.common.api.dialogue;

@FunctionalInterface
public interface DialoguePredicate {
    boolean invoke(ActiveDialogue dialogue);
}
