// Stand-in for Cobblemon's ActiveDialogue: a dialogue open for one player.
package com.cobblemon.mod.common.api.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public class ActiveDialogue {
    private final class_3222 playerEntity;
    private final Dialogue dialogueReference;
    private DialoguePage currentPage;

    public ActiveDialogue(class_3222 playerEntity, class_1297 speaker, Dialogue dialogueReference) {
        this.playerEntity = playerEntity;
        this.dialogueReference = dialogueReference;
        this.currentPage = dialogueReference.getPages().isEmpty() ? null : dialogueReference.getPages().get(0);
    }

    public class_3222 getPlayerEntity() { return playerEntity; }
    public DialoguePage getCurrentPage() { return currentPage; }

    public void close() {
        DialogueManager.INSTANCE.stopDialogue(this);
    }
}
