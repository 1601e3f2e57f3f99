// Stand-in for Cobblemon's DialogueText: text whose content may depend on the open dialogue.
package com.cobblemon.mod.common.api.dialogue;

import net.minecraft.class_2561;

public interface DialogueText {
    class_2561 invoke(ActiveDialogue dialogue);
}
