/*
 * Builds, hands out and opens configurable present items. givePresent splits a requested amount
 * into stacks no larger than the present item's maximum stack size, and createPresentStack gives
 * each stack a name, optional lore and an optional skin from the current config, plus custom data
 * holding the present id and resolved name. isSantaPresent and getPresent read that id back.
 * openPresent uses it to look up the present definition, consumes one item, rolls each item and
 * Cobblemon reward independently by its percentage chance, and reports the results to the player
 * and, when announcements are enabled, to every player on the server. Lore, skin and announcement
 * settings are fetched from SantaConfigManager on every call, so this class keeps no state beyond
 * its constants.
 */
package com.valredor.plugin.present;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.valredor.plugin.SantasCobblemonMod;
import com.valredor.plugin.config.SantaConfig;
import com.valredor.plugin.config.SantaConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class SantaPresentManager {
    /**
     * Keys written into the stack's custom data by createPresentStack. isSantaPresent and
     * getPresent depend on the id key, so renaming it would stop presents that were already handed
     * out from being recognised.
     */
    private static final String PRESENT_ID_KEY = "santascobblemon_present_id";
    private static final String PRESENT_NAME_KEY = "santascobblemon_present_name";
    /**
     * Used only when a Cobblemon reward has no explicit properties string; see
     * buildPokemonProperties.
     */
    private static final String DEFAULT_POKEMON_SPECIES = "delibird";
    private static final int DEFAULT_POKEMON_LEVEL = 5;

    private SantaPresentManager() {
    }

    /**
     * Amounts of zero or less do nothing. Each loop pass takes at most one maximum stack. For
     * example, if the maximum were 64, an amount of 70 would produce a batch of 64 and then a
     * batch of 6, each with its own chat message.
     */
    public static void givePresent(class_3222 target, SantaConfig.PresentDefinition present, int amount) {
        if (amount <= 0) {
            return;
        }

        int remaining = amount;
        while (remaining > 0) {
            int batchSize = Math.min(remaining, class_1802.field_8575.method_7882());
            remaining -= batchSize;
            class_1799 stack = createPresentStack(present, batchSize);
            insertOrDrop(target, stack);
            // The count shown equals batchSize because insertOrDrop works on a copy and leaves
            // this stack unchanged.
            target.method_7353(class_2561.method_43470("Santa delivered " + stack.method_7947() + " present(s)!")
                .method_27692(class_124.field_1060), false);
        }
    }

    /**
     * Works on a copy so the caller's stack keeps its count. Whatever is still left in toInsert
     * after the insert attempt is dropped at the player, and the dropped entity is tagged with the
     * player's UUID.
     */
    private static void insertOrDrop(class_3222 target, class_1799 stack) {
        class_1661 inventory = target.method_31548();
        class_1799 toInsert = stack.method_7972();
        inventory.method_7394(toInsert);
        if (!toInsert.method_7960()) {
            class_1542 entity = target.method_7328(toInsert, false);
            if (entity != null) {
                entity.method_48349(target.method_5667());
            }
        }
    }

    public static class_1799 createPresentStack(SantaConfig.PresentDefinition present, int amount) {
        class_1799 stack = new class_1799(class_1802.field_8575, amount);
        // A null or blank id becomes "default". This id is stored as-is, without the lowercasing
        // applied below, and getPresent later looks it up in exactly that form.
        String presentId = present.id != null && !present.id.isBlank() ? present.id : "default";
        // With no configured display name, the name is built from the "present" prefix and a
        // santascobblemon identifier. The identifier is the id in lowercase with every character
        // outside a-z, 0-9, '/', '.', '_' and '-' replaced by '_', so "Big Gift!" becomes
        // "big_gift_".
        String displayName = present.displayName != null && !present.displayName.isBlank()
            ? present.displayName
            : class_156.method_646("present", new class_2960("santascobblemon", presentId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_")));
        stack.method_57379(class_9334.field_49631,
            class_2561.method_43470(displayName).method_27692(class_124.field_1061));

        applyLore(stack, displayName);
        applySkullSkin(stack);

        // The resolved display name is stored with the id, so opening the present shows the same
        // name even if the configured name changes later.
        updateCustomData(stack, nbt -> {
            nbt.method_10582(PRESENT_ID_KEY, presentId);
            nbt.method_10582(PRESENT_NAME_KEY, displayName);
        });
        return stack;
    }

    /**
     * Each configured lore line has every "{present}" replaced by the resolved display name. A
     * missing skull section or an empty lore list leaves the stack without lore.
     */
    private static void applyLore(class_1799 stack, String displayName) {
        SantaConfig.SkullSettings settings = SantaConfigManager.getConfig().skull;
        if (settings == null) {
            return;
        }

        List<String> source = settings.lore;
        if (source == null || source.isEmpty()) {
            return;
        }

        List<class_2561> lore = new ArrayList<>();
        for (String rawLine : source) {
            String line = rawLine;
            if (line.contains("{present}")) {
                line = line.replace("{present}", displayName);
            }
            lore.add(class_2561.method_43470(line).method_27692(class_124.field_1080));
        }

        stack.method_57379(class_9334.field_49632, new class_9290(lore));
    }

    /**
     * The skin is applied only when a non-blank texture value is configured. Each call builds a
     * profile named "Santa" with a new random UUID that carries that texture.
     */
    private static void applySkullSkin(class_1799 stack) {
        SantaConfig.SkullSettings settings = SantaConfigManager.getConfig().skull;
        if (settings == null) {
            return;
        }

        if (settings.textureValue == null || settings.textureValue.isBlank()) {
            return;
        }

        GameProfile profile = new GameProfile(UUID.randomUUID(), "Santa");
        Property property = new Property("textures", settings.textureValue);
        profile.getProperties().put("textures", property);

        stack.method_57379(class_9334.field_49617, new class_9296(profile));
    }

    /**
     * Requires both the present item type and the stored id key. getPresent checks only the key.
     */
    public static boolean isSantaPresent(class_1799 stack) {
        if (stack == null || !stack.method_31574(class_1802.field_8575)) {
            return false;
        }
        class_2487 nbt = getCustomData(stack);
        return nbt != null && nbt.method_10545(PRESENT_ID_KEY);
    }

    /**
     * The stored id is passed unchanged to SantaConfigManager.getPresent, so a present whose id
     * was later removed from the config resolves to whatever that lookup returns for an unknown
     * id.
     */
    public static Optional<SantaConfig.PresentDefinition> getPresent(class_1799 stack) {
        class_2487 nbt = getCustomData(stack);
        if (nbt != null && nbt.method_10545(PRESENT_ID_KEY)) {
            String id = nbt.method_10558(PRESENT_ID_KEY);
            return SantaConfigManager.getPresent(id);
        }
        return Optional.empty();
    }

    /**
     * Returns false without consuming anything when no definition is found. Otherwise it consumes
     * one item and returns true, even if no reward rolls. The name shown is chosen in this order:
     * the name stored on the stack, then the configured display name, then the id.
     */
    public static boolean openPresent(class_3222 player, class_1799 stack, class_1268 hand) {
        Optional<SantaConfig.PresentDefinition> presentOpt = getPresent(stack);
        if (presentOpt.isEmpty()) {
            player.method_7353(class_2561.method_43470("This present is missing configuration. Please tell an admin.")
                .method_27692(class_124.field_1061), false);
            return false;
        }

        SantaConfig.PresentDefinition present = presentOpt.get();
        class_2487 itemData = getCustomData(stack);
        String presentName = itemData != null && itemData.method_10545(PRESENT_NAME_KEY)
            ? itemData.method_10558(PRESENT_NAME_KEY)
            : (present.displayName != null && !present.displayName.isBlank() ? present.displayName : present.id);

        // The item is consumed before any reward is granted. Rewards come from the definition
        // looked up earlier, not from the stack.
        stack.method_7934(1);

        class_5819 random = player.method_59922();
        List<class_2561> rewards = new ArrayList<>();
        List<String> rewardSummaries = new ArrayList<>();
        boolean gaveReward = false;

        // Every item reward rolls on its own, so a single present can give several rewards or
        // none. A reward whose stack cannot be built comes back empty and is skipped without
        // counting as given.
        if (present.items != null) {
            for (SantaConfig.ItemReward reward : present.items) {
                if (reward == null || !shouldDrop(reward.chance, random)) {
                    continue;
                }

                class_1799 loot = buildRewardStack(reward, random);
                if (loot.method_7960()) {
                    continue;
                }

                insertOrDrop(player, loot);
                String itemLabel = loot.method_7947() + "x " + loot.method_7964().getString();
                rewards.add(class_2561.method_43470("• " + itemLabel)
                    .method_27692(class_124.field_1065));
                rewardSummaries.add(itemLabel);
                gaveReward = true;
            }
        }

        if (present.cobblemon != null) {
            for (SantaConfig.PokemonReward reward : present.cobblemon) {
                if (reward == null || !shouldDrop(reward.chance, random)) {
                    continue;
                }

                // A Cobblemon reward counts only if givePokemon succeeds. When species is null,
                // the label falls back to "mystery Cobblemon".
                if (givePokemon(player, reward)) {
                    String label = reward.species != null ? reward.species : "mystery Cobblemon";
                    rewards.add(class_2561.method_43470("• " + label)
                        .method_27692(class_124.field_1075));
                    rewardSummaries.add(label);
                    gaveReward = true;
                }
            }
        }

        if (!gaveReward) {
            player.method_7353(class_2561.method_43470("Nothing special popped out of this present... better luck next time!")
                .method_27692(class_124.field_1080), false);
        } else {
            player.method_7353(class_2561.method_43470("You unwrapped " + presentName + " and received:")
                .method_27692(class_124.field_1076), false);
            for (class_2561 rewardLine : rewards) {
                player.method_7353(rewardLine, false);
            }
            announceRewards(player, presentName, rewardSummaries);
        }

        player.method_6104(hand);
        return true;
    }

    /**
     * Broadcasts nothing unless announcements are enabled and at least one message exists. Every
     * non-blank template is sent once with {player}, {present} and {rewards} filled in.
     * openPresent calls this only after a reward was given, so rewardText is never "nothing" on
     * that path.
     */
    private static void announceRewards(class_3222 player, String presentName, List<String> rewardSummaries) {
        SantaConfig.AnnouncementSettings settings = SantaConfigManager.getConfig().announcements;
        if (settings == null || !settings.enabled || settings.messages == null || settings.messages.isEmpty()) {
            return;
        }

        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        String rewardText = rewardSummaries.isEmpty() ? "nothing" : String.join(", ", rewardSummaries);

        for (String rawTemplate : settings.messages) {
            if (rawTemplate == null || rawTemplate.isBlank()) {
                continue;
            }

            String message = rawTemplate
                .replace("{player}", player.method_5477().getString())
                .replace("{present}", presentName)
                .replace("{rewards}", rewardText);

            server.method_3760().method_43514(class_2561.method_43470(message), false);
        }
    }

    /**
     * chance is a percentage. Values of 0 or less always fail and values of 100 or more always
     * pass. Otherwise the random double is scaled by 100 and compared, so a chance of 25 passes
     * when the scaled roll is below 25.
     */
    private static boolean shouldDrop(double chance, class_5819 random) {
        if (chance <= 0D) {
            return false;
        }
        if (chance >= 100D) {
            return true;
        }
        return random.method_43058() * 100D < chance;
    }

    /**
     * A blank, malformed or unregistered item id is logged and yields the empty stack, which
     * openPresent skips. The lookup's sentinel item is what marks an id as unknown.
     */
    private static class_1799 buildRewardStack(SantaConfig.ItemReward reward, class_5819 random) {
        if (reward.itemId == null || reward.itemId.isBlank()) {
            SantasCobblemonMod.LOGGER.warn("Configured reward is missing an item id.");
            return class_1799.field_8037;
        }

        class_2960 id = class_2960.method_12829(reward.itemId);
        if (id == null) {
            SantasCobblemonMod.LOGGER.warn("Invalid item id '{}' in Santa config.", reward.itemId);
            return class_1799.field_8037;
        }

        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == class_1802.field_8162) {
            SantasCobblemonMod.LOGGER.warn("Unknown item '{}' in Santa config.", reward.itemId);
            return class_1799.field_8037;
        }

        // min is clamped to at least 1 and max to at least min. With min 0 and max 3, min becomes
        // 1 and the offset is drawn with bound 3. With min 5 and max 2, max becomes 5 and the
        // count is exactly 5.
        int min = Math.max(1, reward.min);
        int max = Math.max(min, reward.max);
        int count = min == max ? min : min + random.method_43048(max - min + 1);

        return new class_1799(item, count);
    }

    /**
     * Any exception from building the properties, creating the Pokemon or adding it is logged and
     * reported to the player, and the method returns false. A false result from the party add is
     * reported as a full party and PC.
     */
    private static boolean givePokemon(class_3222 player, SantaConfig.PokemonReward reward) {
        try {
            PokemonProperties properties = buildPokemonProperties(reward);
            Pokemon pokemon = properties.create(player);

            boolean added = Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);

            if (!added) {
                player.method_7353(class_2561.method_43470("Your party and PC are full. Santa kept the Cobblemon for now.")
                    .method_27692(class_124.field_1061), false);
                return false;
            }

            return true;
        } catch (Exception exception) {
            SantasCobblemonMod.LOGGER.error("Failed to create Cobblemon reward {} for {}",
                reward.species,
                player.method_7334().getName(),
                exception);
            player.method_7353(class_2561.method_43470("Santa couldn't wrap that Cobblemon. Please contact an admin.")
                .method_27692(class_124.field_1061), false);
            return false;
        }
    }

    /**
     * The explicit properties string comes first, followed by species and level tokens only when
     * they are set. Without explicit properties, species falls back to delibird and level to 5.
     * For example, species "Pikachu", level 10 and shiny true with no properties give
     * "species=pikachu level=10 shiny=true". Properties "ability=x" with species "Eevee" give
     * "ability=x species=eevee".
     */
    private static PokemonProperties buildPokemonProperties(SantaConfig.PokemonReward reward) {
        String explicit = reward.properties != null ? reward.properties.trim() : "";
        boolean hasExplicitProperties = !explicit.isEmpty();

        List<String> tokens = new ArrayList<>();
        if (hasExplicitProperties) {
            tokens.add(explicit);
        }

        boolean hasSpecies = reward.species != null && !reward.species.isBlank();
        boolean hasLevel = reward.level != null && reward.level > 0;
        boolean shiny = Boolean.TRUE.equals(reward.shiny);

        if (hasExplicitProperties) {
            if (hasSpecies) {
                tokens.add(speciesToken(reward.species));
            }
            if (hasLevel) {
                tokens.add("level=" + reward.level);
            }
        } else {
            String fallbackSpecies = hasSpecies ? reward.species : DEFAULT_POKEMON_SPECIES;
            int fallbackLevel = hasLevel ? reward.level : DEFAULT_POKEMON_LEVEL;
            tokens.add(speciesToken(fallbackSpecies));
            tokens.add("level=" + Math.max(1, fallbackLevel));
        }

        if (shiny) {
            tokens.add("shiny=true");
        }

        if (tokens.isEmpty()) {
            tokens.add(speciesToken(DEFAULT_POKEMON_SPECIES));
        }

        return PokemonProperties.Companion.parse(String.join(" ", tokens));
    }

    private static String speciesToken(String species) {
        return "species=" + species.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null when the stack has no custom data component.
     */
    private static class_2487 getCustomData(class_1799 stack) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        return component != null ? component.method_57461() : null;
    }

    /**
     * Reads the existing compound, or starts a new one, lets the editor change it, and then writes
     * a freshly built component back onto the stack, so keys set earlier by other code are kept.
     */
    private static void updateCustomData(class_1799 stack, Consumer<class_2487> editor) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        class_2487 nbt = component != null ? component.method_57461() : new class_2487();
        editor.accept(nbt);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
