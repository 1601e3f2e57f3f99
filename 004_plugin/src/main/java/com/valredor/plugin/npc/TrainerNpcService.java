/*
 * Spawns configured trainer NPCs, tags each with its trainer id, and runs the dialogue, battle and
 * reward flow around them. spawnTrainer builds the NPC from a TrainerDefinition, writes a
 * "cobblemonnpcs.trainer_id=<id>" tag and records the NPC in two shared maps, trainerToNpcIds and
 * npcTrainerLookup. refreshTrackedNpcs and applySkinUpdate later walk and prune those maps.
 * handleInteraction resolves the trainer id and opens a two-option dialogue whose battle option is
 * gated by TrainerCooldownService, and handleBattleVictory pays rewards and starts that cooldown.
 * setServer must be given a server first: refresh, skin update and victory handling return early
 * and findNpc returns null while it is null.
 */
package com.valredor.plugin.npc;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.dialogue.Dialogue;
import com.cobblemon.mod.common.api.dialogue.DialogueAction;
import com.cobblemon.mod.common.api.dialogue.DialogueManager;
import com.cobblemon.mod.common.api.dialogue.DialoguePage;
import com.cobblemon.mod.common.api.dialogue.DialoguePredicate;
import com.cobblemon.mod.common.api.dialogue.DialogueText;
import com.cobblemon.mod.common.api.dialogue.WrappedDialogueText;
import com.cobblemon.mod.common.api.dialogue.input.DialogueOption;
import com.cobblemon.mod.common.api.dialogue.input.DialogueOptionSetInput;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.valredor.plugin.CobblemonNpcs;
import com.valredor.plugin.config.TrainerConfigManager;
import com.valredor.plugin.config.model.ItemReward;
import com.valredor.plugin.config.model.PokemonTeamEntry;
import com.valredor.plugin.config.model.TrainerDefinition;
import com.valredor.plugin.cooldown.TrainerCooldownService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class TrainerNpcService {
    /**
     * Prefix of the entity tag. The full tag is this key, "=", and the trainer id, so trainer
     * "gym1" yields "cobblemonnpcs.trainer_id=gym1".
     */
    public static final String TRAINER_KEY = "cobblemonnpcs.trainer_id";
    private final TrainerConfigManager configManager;
    /**
     * Cooldown state belongs to this service instance. The reward path starts cooldowns and the
     * dialogue path reads them from this same object.
     */
    private final TrainerCooldownService cooldownService = new TrainerCooldownService();
    /**
     * Reverse index from trainer id to NPC ids, used to find every NPC to update when a trainer's
     * skin or config changes. Ids whose entity can no longer be found are pruned during those
     * walks.
     */
    private final Map<String, Set<UUID>> trainerToNpcIds = new ConcurrentHashMap<>();
    /**
     * Fallback used by getTrainerId when an NPC has no usable tag. It is kept in step with
     * trainerToNpcIds when stale ids are pruned.
     */
    private final Map<UUID, String> npcTrainerLookup = new ConcurrentHashMap<>();
    /**
     * Nullable. Null disables refresh, skin updates, victory handling and entity lookup.
     */
    private MinecraftServer server;

    public TrainerNpcService(TrainerConfigManager configManager) {
        this.configManager = configManager;
    }

    public void setServer(@Nullable MinecraftServer server) {
        this.server = server;
    }

    /**
     * Returns empty when the trainer id is unknown or the world does not accept the entity. On
     * success it also messages the player. The tag and party are set before the entity is added,
     * the skin after it, and tracking last.
     */
    public Optional<NPCEntity> spawnTrainer(class_3222 player, String trainerId) {
        TrainerDefinition definition = configManager.getTrainer(trainerId);
        if (definition == null) {
            return Optional.empty();
        }
        class_3218 world = player.method_51469();
        NPCEntity npc = new NPCEntity(world);
        // Uses the NPC class named "standard" when it exists, otherwise a random registered class.
        Optional<NPCClass> npcClass = Optional.ofNullable(NPCClasses.INSTANCE.getByName("standard"));
        npc.setNpc(npcClass.orElse(NPCClasses.random()));

        // Position and rotation are copied from the player, so the trainer appears where the
        // player stands, facing the same way.
        npc.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(),
                player.method_36455());
        npc.method_5847(player.method_5791());
        npc.method_5636(player.field_6283);

        npc.method_5665(class_2561.method_43470(definition.getTrainerName()));
        applyTrainerProtections(npc);
        // The level comes from the definition's recommended level. The skill is fixed at 3 for
        // every spawned trainer.
        npc.initialize(definition.getRecommendedLevel());
        npc.setSkill(3);

        // A null party means the definition listed no Pokémon, and setParty is then skipped.
        NPCPartyStore party = buildParty(npc, definition);
        if (party != null) {
            npc.setParty(party);
        }

        storeTrainerId(npc, definition.getTrainerId());
        // If the world rejects the entity, empty is returned and the NPC is never added to
        // trainerToNpcIds.
        if (!world.method_8649(npc)) {
            return Optional.empty();
        }

        applySkin(definition, npc);

        track(npc, definition.getTrainerId());
        player.method_43496(class_2561.method_43470("Spawned trainer " + definition.getTrainerName()));
        return Optional.of(npc);
    }

    /**
     * Slots are filled densely because failed entries are skipped without advancing slot. A team
     * of three where only the middle entry fails lands in slots 0 and 1. Null is returned only for
     * an empty team; a team where every entry fails still yields an initialized, empty party.
     */
    private NPCPartyStore buildParty(NPCEntity npc, TrainerDefinition definition) {
        List<PokemonTeamEntry> team = definition.getPokemonTeam();
        if (team.isEmpty()) {
            return null;
        }
        NPCPartyStore party = new NPCPartyStore(npc);
        int slot = 0;
        for (PokemonTeamEntry entry : team) {
            Pokemon pokemon = createPokemon(entry);
            if (pokemon == null) {
                continue;
            }
            party.set(slot++, pokemon);
        }
        party.initialize();
        return party;
    }

    /**
     * Builds a properties spec such as species="cobblemon:pikachu" level=25 and creates the
     * Pokémon from it. Any parse or creation exception is logged and turned into null, so one bad
     * entry does not abort the whole party.
     */
    private Pokemon createPokemon(PokemonTeamEntry entry) {
        try {
            String normalized = normalizeIdentifier(entry.getSpecies());
            String spec = "species=\"" + normalized + "\" level=" + entry.getLevel();
            return PokemonProperties.Companion.parse(spec).create();
        } catch (Exception ex) {
            CobblemonNpcs.LOGGER.error("Failed to create Pok\u00e9mon {} level {}", entry.getSpecies(), entry.getLevel(), ex);
            return null;
        }
    }

    /**
     * Trims and lower-cases, then adds the "cobblemon:" namespace only when none is present. "
     * Pikachu " becomes "cobblemon:pikachu", while "mymod:foo" is kept as is.
     */
    private String normalizeIdentifier(String raw) {
        String cleaned = raw.trim().toLowerCase(Locale.ROOT);
        return cleaned.contains(":") ? cleaned : "cobblemon:" + cleaned;
    }

    /**
     * A null or blank skin profile leaves the NPC's current texture untouched rather than clearing
     * it.
     */
    private void applySkin(TrainerDefinition definition, NPCEntity npc) {
        String skin = definition.getSkinProfile();
        if (skin != null && !skin.isBlank()) {
            npc.loadTextureFromGameProfileName(skin);
        }
    }

    /**
     * Removes any earlier trainer tag first, so an NPC carries at most one such tag, then mirrors
     * the id into npcTrainerLookup.
     */
    private void storeTrainerId(NPCEntity npc, String trainerId) {
        npc.method_5752().removeIf(tag -> tag.startsWith(TRAINER_KEY + "="));
        npc.method_5780(TRAINER_KEY + "=" + trainerId);
        npcTrainerLookup.put(npc.method_5667(), trainerId);
    }

    /**
     * The per-trainer set is a concurrent key set, so refresh and skin updates can remove entries
     * while iterating it.
     */
    private void track(NPCEntity npc, String trainerId) {
        trainerToNpcIds.computeIfAbsent(trainerId, id -> ConcurrentHashMap.newKeySet()).add(npc.method_5667());
        npcTrainerLookup.put(npc.method_5667(), trainerId);
    }

    /**
     * Unlike applySkin, a null or blank skin name here unloads the texture. Ids whose entity is no
     * longer found are dropped from both maps, and the trainer's entry is removed once its set is
     * empty. Protections are reapplied to every NPC still found.
     */
    public void applySkinUpdate(String trainerId, String skinName) {
        if (server == null) {
            return;
        }
        Set<UUID> npcIds = trainerToNpcIds.get(trainerId);
        if (npcIds == null || npcIds.isEmpty()) {
            return;
        }
        Iterator<UUID> iterator = npcIds.iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next();
            NPCEntity npc = findNpc(id);
            if (npc == null) {
                iterator.remove();
                npcTrainerLookup.remove(id);
                continue;
            }
            applyTrainerProtections(npc);
            if (skinName == null || skinName.isBlank()) {
                npc.unloadTexture();
            } else {
                npc.loadTextureFromGameProfileName(skinName);
            }
        }
        if (npcIds.isEmpty()) {
            trainerToNpcIds.remove(trainerId);
        }
    }

    /**
     * Only losers that are NPC actors with a trainer id count. Each trainer and player pair is
     * rewarded at most once per event, keyed as "<trainerId>_<playerUuid>", so two actors for the
     * same trainer do not pay one player twice. Non-player winners and player actors without an
     * entity are skipped.
     */
    public void handleBattleVictory(BattleVictoryEvent event) {
        if (server == null) {
            return;
        }
        List<NPCBattleActor> trainerActors = event.getLosers().stream()
                .filter(NPCBattleActor.class::isInstance)
                .map(NPCBattleActor.class::cast)
                .filter(actor -> getTrainerId(actor.getNpc()) != null)
                .toList();
        if (trainerActors.isEmpty()) {
            return;
        }
        Set<String> processed = new HashSet<>();
        for (BattleActor winner : event.getWinners()) {
            if (!(winner instanceof PlayerBattleActor playerActor)) {
                continue;
            }
            class_3222 player = playerActor.getEntity();
            if (player == null) {
                continue;
            }
            for (NPCBattleActor npcActor : trainerActors) {
                NPCEntity npc = npcActor.getNpc();
                String trainerId = getTrainerId(npc);
                if (trainerId == null) {
                    continue;
                }
                String key = trainerId + "_" + player.method_5667();
                if (!processed.add(key)) {
                    continue;
                }
                TrainerDefinition definition = configManager.getTrainer(trainerId);
                if (definition == null) {
                    continue;
                }
                applyVictoryRewards(player, definition);
            }
        }
    }

    /**
     * Order is items, then commands, then cooldown, then the defeat message. A zero cooldown
     * duration starts no cooldown, so the trainer can be fought again at once.
     */
    private void applyVictoryRewards(class_3222 player, TrainerDefinition definition) {
        giveItems(player, definition);
        runCommands(player, definition);
        Duration duration = definition.getCooldownDuration();
        if (!duration.isZero()) {
            cooldownService.startCooldown(player.field_13995, player.method_5667(), definition.getTrainerId(), duration);
        }
        if (definition.getDefeatDialogue() != null && !definition.getDefeatDialogue().isBlank()) {
            player.method_43496(class_2561.method_43470(definition.getDefeatDialogue()));
        }
    }

    /**
     * Unknown item ids are logged and skipped, and counts below 1 are raised to 1, so a count of 0
     * still gives one item.
     */
    private void giveItems(class_3222 player, TrainerDefinition definition) {
        for (ItemReward reward : definition.getRewards().getItems()) {
            Optional<class_1792> item = class_7923.field_41178.method_17966(reward.getItemId());
            if (item.isEmpty()) {
                CobblemonNpcs.LOGGER.warn("Unknown reward item {}", reward.getItemId());
                continue;
            }
            class_1799 stack = new class_1799(item.get(), Math.max(1, reward.getCount()));
            // Drop whatever does not fit into the inventory
            if (!player.method_7270(stack)) {
                player.method_7328(stack, false);
            }
        }
    }

    /**
     * Each command is sent through the server's command manager with a source built from the
     * player. {player} is replaced with the player's profile name and {trainer} with the trainer's
     * display name, so "give {player} diamond" for player PlayerOne becomes "give PlayerOne
     * diamond".
     */
    private void runCommands(class_3222 player, TrainerDefinition definition) {
        if (definition.getRewards().getCommands().isEmpty()) {
            return;
        }
        class_2168 source = player.method_5671().method_9217().method_9206(4);
        for (String raw : definition.getRewards().getCommands()) {
            String parsed = raw
                    .replace("{player}", player.method_7334().getName())
                    .replace("{trainer}", definition.getTrainerName());
            player.field_13995.method_3734().method_44252(source, parsed);
        }
    }

    /**
     * The cooldown is read once here only to label the battle option. The option's action and
     * predicate read it again when used, so the label can be stale but the gate is current.
     */
    private void openDialogue(class_3222 player, NPCEntity npc, TrainerDefinition definition) {
        Duration remaining = cooldownService.getRemaining(player.field_13995, player.method_5667(), definition.getTrainerId());
        DialogueOptionSetInput input = new DialogueOptionSetInput(new ArrayList<>(), null, false);
        input.getOptions().add(createBattleOption(player, npc, definition, remaining));
        input.getOptions().add(new DialogueOption(
                new WrappedDialogueText(class_2561.method_43470("Close")),
                "close",
                (dialogue, value) -> dialogue.close(),
                dialogue -> true,
                dialogue -> true
        ));
        // A missing or blank battle dialogue still yields one empty line, so the page always has
        // text.
        List<class_5250> lines = splitLines(definition.getBattleDialogue());
        DialoguePage page = DialoguePage.Companion.of("intro", definition.getTrainerName(), lines, null, input);
        Dialogue dialogue = new Dialogue(List.of(page), Dialogue.Companion.getDEFAULT_BACKGROUND(), (active, value) -> active.close(), Collections.emptyMap(), (active, value) -> {});
        DialogueManager.INSTANCE.startDialogue(player, npc, dialogue);
    }

    /**
     * The action checks the cooldown again at click time and, if any remains, tells the player how
     * long instead of battling. Otherwise it starts a Gen 9 singles battle against the NPC using
     * the player's party. The dialogue closes only on success; errors are sent to the player and
     * the dialogue stays open.
     */
    private DialogueOption createBattleOption(class_3222 player, NPCEntity npc, TrainerDefinition definition, Duration remaining) {
        DialogueText text = buildBattleText(remaining);
        DialogueAction action = (dialogue, value) -> {
            Duration current = cooldownService.getRemaining(player.field_13995, player.method_5667(), definition.getTrainerId());
            if (!current.isZero()) {
                player.method_43496(class_2561.method_43470("Trainer is resting for " + formatDuration(current)));
                return;
            }
            BattleStartResult result = BattleBuilder.INSTANCE.pvn(
                    player,
                    npc,
                    null,
                    BattleFormat.Companion.getGEN_9_SINGLES(),
                    false,
                    false,
                    PlayerExtensionsKt.party(player)
            );
            result.ifSuccessful(battle -> {
                dialogue.close();
                return Unit.INSTANCE;
            });
            result.ifErrored(errors -> {
                errors.sendTo(player, component -> component);
                return Unit.INSTANCE;
            });
        };
        // The option cannot be selected while any cooldown remains.
        DialoguePredicate selectable = dialogue -> cooldownService.getRemaining(player.field_13995, player.method_5667(), definition.getTrainerId()).isZero();
        return new DialogueOption(text, "battle", action, dialogue -> true, selectable);
    }

    private DialogueText buildBattleText(Duration remaining) {
        // With 90 seconds remaining the label is "Battle! (1m)"; with zero it is just "Battle!".
        String label = remaining.isZero() ? "Battle!" : "Battle! (" + formatDuration(remaining) + ")";
        return new WrappedDialogueText(class_2561.method_43470(label));
    }

    /**
     * Splits on any line-break sequence and trims each piece, so "Hi\r\n  Ready?" gives the lines
     * "Hi" and "Ready?".
     */
    private List<class_5250> splitLines(String text) {
        if (text == null || text.isBlank()) {
            return List.of(class_2561.method_43473());
        }
        String[] parts = text.split("\\R");
        List<class_5250> lines = new ArrayList<>(parts.length);
        for (String part : parts) {
            lines.add(class_2561.method_43470(part.trim()));
        }
        return lines;
    }

    /**
     * The tag takes precedence over the lookup map. A tag whose id part is blank is ignored and
     * the search continues. Returns null when neither the tags nor npcTrainerLookup give an id.
     */
    public String getTrainerId(NPCEntity npc) {
        for (String tag : npc.method_5752()) {
            if (tag.startsWith(TRAINER_KEY + "=")) {
                String id = tag.substring((TRAINER_KEY + "=").length());
                if (!id.isBlank()) {
                    return id;
                }
            }
        }
        return npcTrainerLookup.get(npc.method_5667());
    }

    public boolean isTrainerNpc(class_1297 entity) {
        if (entity instanceof NPCEntity npc) {
            return getTrainerId(npc) != null;
        }
        return false;
    }

    /**
     * For each tracked trainer, reapplies protections and, if the definition still exists, the
     * current name and skin. Trainers no longer in the config keep their old name and skin. NPCs
     * that cannot be found are pruned from both maps. The two-argument remove drops a trainer
     * entry only if the empty set is still the one mapped. ConcurrentHashMap allows this removal
     * during forEach.
     */
    public void refreshTrackedNpcs() {
        if (server == null) {
            return;
        }
        trainerToNpcIds.forEach((trainerId, npcIds) -> {
            TrainerDefinition definition = configManager.getTrainer(trainerId);
            Iterator<UUID> iterator = npcIds.iterator();
            while (iterator.hasNext()) {
                UUID npcId = iterator.next();
                NPCEntity npc = findNpc(npcId);
                if (npc == null) {
                    iterator.remove();
                    npcTrainerLookup.remove(npcId);
                    continue;
                }
                applyTrainerProtections(npc);
                if (definition != null) {
                    npc.method_5665(class_2561.method_43470(definition.getTrainerName()));
                    applySkin(definition, npc);
                }
            }
            if (npcIds.isEmpty()) {
                trainerToNpcIds.remove(trainerId, npcIds);
            }
        });
    }

    /**
     * Applied at spawn and again on every refresh and skin update, so tracked trainers regain
     * these settings if they were changed in between.
     */
    private void applyTrainerProtections(NPCEntity npc) {
        npc.method_5684(true);
        npc.method_5971();
        npc.method_5977(true);
        npc.setMovable(false);
        npc.setLeashable(false);
        npc.setAllowProjectileHits(false);
        npc.method_6033(npc.method_6063());
    }

    /**
     * Searches every world the server provides. An entity that is found but is not an NPCEntity,
     * or fails the method_5805 check, counts as missing, which makes callers prune its id.
     */
    private NPCEntity findNpc(UUID id) {
        if (server == null) {
            return null;
        }
        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(id);
            if (entity instanceof NPCEntity npc && npc.method_5805()) {
                return npc;
            }
        }
        return null;
    }

    /**
     * Handles only a server player using the field_5808 hand on an NPC with a trainer id; anything
     * else returns field_5811. A recognised trainer returns field_5812 even when its configuration
     * is missing, after telling the player.
     */
    public class_1269 handleInteraction(
            class_1297 player,
            class_1937 world,
            class_1268 hand,
            class_1297 entity,
            class_3966 hitResult) {
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        if (hand != class_1268.field_5808 || !(entity instanceof NPCEntity npc)) {
            return class_1269.field_5811;
        }
        String trainerId = getTrainerId(npc);
        if (trainerId == null) {
            return class_1269.field_5811;
        }
        TrainerDefinition definition = configManager.getTrainer(trainerId);
        if (definition == null) {
            serverPlayer.method_43496(class_2561.method_43470("Trainer configuration missing for " + trainerId));
            return class_1269.field_5812;
        }
        openDialogue(serverPlayer, npc, definition);
        return class_1269.field_5812;
    }

    /**
     * Shows hours and minutes, and seconds only when both are zero. 3725 seconds gives "1h 2m",
     * 3600 gives "1h", 45 gives "45s", and zero gives "0s".
     */
    private String formatDuration(Duration duration) {
        long hours = duration.toHours();
        long minutes = duration.toMinutesPart();
        long seconds = duration.toSecondsPart();
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append("h");
        }
        if (minutes > 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(minutes).append("m");
        }
        if (builder.length() == 0) {
            builder.append(seconds).append("s");
        }
        return builder.toString();
    }
}
