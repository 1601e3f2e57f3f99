// Stand-in for Cobblemon's DialoguePage: one page of lines by a speaker, with its input (options).
package com.cobblemon.mod.common.api.dialogue;

import com.cobblemon.mod.common.api.dialogue.input.DialogueOptionSetInput;
import java.util.List;
import net.minecraft.class_2561;

public class DialoguePage {
    public static final Companion Companion = new Companion();

    private final String id;
    private final String speaker;
    private final List<DialogueText> lines;
    private final DialogueOptionSetInput input;

    public static final class Companion {
        private Companion() {
        }

        public DialoguePage of(String id, String speaker, List<? extends class_2561> lines,
                               DialogueAction escapeAction, DialogueOptionSetInput input) {
            List<DialogueText> texts = lines.stream().<DialogueText>map(WrappedDialogueText::new).toList();
            return new DialoguePage(id, speaker, texts, escapeAction, input);
        }
    }

    /**
     * The escape action is accepted but not stored, unlike Cobblemon's DialoguePage, which keeps
     * it on the page.
     */
    public DialoguePage(String id, String speaker, List<DialogueText> lines, DialogueAction escapeAction,
                        DialogueOptionSetInput input) {
        this.id = id;
        this.speaker = speaker;
        this.lines = lines;
        this.input = input;
    }

    public String getId() { return id; }
    public String getSpeaker() { return speaker; }
    public List<DialogueText> getLines() { return lines; }
    public DialogueOptionSetInput getInput() { return input; }
}
