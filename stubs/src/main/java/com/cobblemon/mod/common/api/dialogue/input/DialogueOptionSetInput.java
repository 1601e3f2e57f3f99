// Stand-in for Cobblemon's DialogueOptionSetInput: the options a page offers.
package com.cobblemon.mod.common.api.dialogue.input;

import java.util.List;

public class DialogueOptionSetInput {
    private final List<DialogueOption> options;

    public DialogueOptionSetInput(List<DialogueOption> options, Boolean vertical, boolean allowExit) {
        this.options = options;
    }

    public List<DialogueOption> getOptions() { return options; }
}
