// Stand-in for Cobblemon's DialogueManager: shows a dialogue to a player (as printed lines) and takes the chosen option.
package com.cobblemon.mod.common.api.dialogue;

import com.cobblemon.mod.common.api.dialogue.input.DialogueOption;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class DialogueManager {
    public static final DialogueManager INSTANCE = new DialogueManager();
    private final Map<UUID, ActiveDialogue> active = new ConcurrentHashMap<>();

    private DialogueManager() {
    }

    /**
     * Prints the first page to standard output instead of opening the dialogue screen on the
     * client as Cobblemon's DialogueManager does. The page is printed only if the initialization
     * action left this dialogue open.
     */
    public ActiveDialogue startDialogue(class_3222 player, class_1297 speaker, Dialogue dialogue) {
        ActiveDialogue activeDialogue = new ActiveDialogue(player, speaker, dialogue);
        active.put(player.method_5667(), activeDialogue);
        dialogue.getInitializationAction().invoke(activeDialogue, "");
        if (active.get(player.method_5667()) == activeDialogue) {
            show(activeDialogue);
        }
        return activeDialogue;
    }

    public ActiveDialogue getActiveDialogue(class_3222 player) {
        return active.get(player.method_5667());
    }

    /** Prints the current page: speaker and lines, then each visible option ("[value] label", unselectable ones marked). */
    public void show(ActiveDialogue dialogue) {
        DialoguePage page = dialogue.getCurrentPage();
        if (page == null) {
            return;
        }
        String prefix = "[dialogue " + dialogue.getPlayerEntity().method_5477().getString() + "] ";
        String speaker = page.getSpeaker() != null ? page.getSpeaker() + ": " : "";
        for (DialogueText line : page.getLines()) {
            System.out.println(prefix + speaker + line.invoke(dialogue).getString());
        }
        for (DialogueOption option : visibleOptions(dialogue)) {
            boolean selectable = option.isSelectable().invoke(dialogue);
            System.out.println(prefix + "[" + option.getValue() + "] " + option.getText().invoke(dialogue).getString()
                + (selectable ? "" : " (unavailable)"));
        }
    }

    /** The player's choice, by option value, label or 1-based number; runs its action. False if nothing ran. */
    public boolean choose(class_3222 player, String choice) {
        ActiveDialogue dialogue = active.get(player.method_5667());
        String prefix = "[dialogue " + player.method_5477().getString() + "] ";
        if (dialogue == null) {
            System.out.println(prefix + "No dialogue is open.");
            return false;
        }
        List<DialogueOption> options = visibleOptions(dialogue);
        for (int i = 0; i < options.size(); i++) {
            DialogueOption option = options.get(i);
            if (option.getValue().equalsIgnoreCase(choice) || String.valueOf(i + 1).equals(choice)
                || option.getText().invoke(dialogue).getString().equalsIgnoreCase(choice)) {
                if (!option.isSelectable().invoke(dialogue)) {
                    System.out.println(prefix + "Option '" + option.getValue() + "' can't be chosen now.");
                    return false;
                }
                option.getAction().invoke(dialogue, option.getValue());
                return true;
            }
        }
        System.out.println(prefix + "No option '" + choice + "'.");
        return false;
    }

    public void stopDialogue(ActiveDialogue dialogue) {
        if (active.remove(dialogue.getPlayerEntity().method_5667(), dialogue)) {
            System.out.println("[dialogue " + dialogue.getPlayerEntity().method_5477().getString() + "] (closed)");
        }
    }

    private static List<DialogueOption> visibleOptions(ActiveDialogue dialogue) {
        DialoguePage page = dialogue.getCurrentPage();
        if (page == null || page.getInput() == null) {
            return List.of();
        }
        return page.getInput().getOptions().stream().filter(o -> o.isVisible().invoke(dialogue)).toList();
    }
}
