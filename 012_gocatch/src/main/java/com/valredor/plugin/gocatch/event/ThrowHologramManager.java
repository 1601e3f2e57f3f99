/*
 * Spawns short-lived floating text above a Pokemon to show throw quality and curve status, and
 * keeps those entities from outliving their lifetime. spawnThrowHologram builds a marker stand,
 * labels it with text from formatHologramText, and records its world and expiry tick in
 * activeHolograms. tick must be called each server tick to discard expired stands and drop entries
 * whose world or entity can no longer be found. onEntityLoad uses the same map to cull stands that
 * load without a live, matching entry, plus untagged stands whose label matches one of the fixed
 * legacy strings.
 */
package com.valredor.plugin.gocatch.event;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.valredor.plugin.gocatch.ThrowQuality;
import com.valredor.plugin.gocatch.config.GoCatchConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ThrowHologramManager {

    /**
     * Counted in world ticks against the world time, so at the standard 20 ticks per second a
     * hologram lasts about three seconds.
     */
    private static final int HOLOGRAM_LIFETIME_TICKS = 60;
    /**
     * Added to every spawned stand; tick and onEntityLoad use it to tell this feature's entities
     * from other stands.
     */
    static final String HOLOGRAM_ENTITY_TAG = "gocatch_hologram";
    private static ThrowHologramManager instance;

    public static ThrowHologramManager getInstance() {
        if (instance == null) {
            instance = new ThrowHologramManager();
        }
        return instance;
    }

    /**
     * Keyed by hologram entity UUID. The map is held only in memory, so after a restart it starts
     * empty and any tagged stand that loads counts as untracked.
     */
    private final Map<UUID, TrackedHologram> activeHolograms = new HashMap<>();

    private ThrowHologramManager() {
    }

    public void spawnThrowHologram(PokemonEntity pokemonEntity, ThrowQuality quality, boolean isCurveBall, GoCatchConfig config) {
        if (pokemonEntity == null || config == null) {
            return;
        }
        if (!(pokemonEntity.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        // Treat a null quality as NONE.
        if (quality == null) {
            quality = ThrowQuality.NONE;
        }

        // Only create a hologram when there's something to show: a quality tier, a curve ball,
        // or both combined into one label via formatHologramText.
        if (quality == ThrowQuality.NONE && !isCurveBall) {
            return;
        }

        // Keeps the label beside the Pokemon rather than inside it: width 1.0 gives 0.85 blocks,
        // while width 0.2 gives 0.17, raised to the 0.35 minimum.
        double horizontalOffset = Math.max(0.35, pokemonEntity.method_17681() * 0.85);
        double angle = resolveSpawnAngle(pokemonEntity, serverWorld);
        double x = pokemonEntity.method_23317() + Math.cos(angle) * horizontalOffset;
        // The config height offset is scaled by 0.12 and capped at 0.18. For example, height 2.0
        // with offset 1.0 gives 1.1 + 0.12, and offset 2.0 gives 1.1 + 0.18.
        double y = pokemonEntity.method_23318() + Math.max(0.35, pokemonEntity.method_17682() * 0.55) + Math.min(0.18, config.getHologramHeightOffset() * 0.12);
        double z = pokemonEntity.method_23321() + Math.sin(angle) * horizontalOffset;

        class_1531 stand = new class_1531(serverWorld, x, y, z);
        stand.method_5875(true);
        stand.method_5648(true);
        stand.method_5684(true);
        stand.method_5803(true);
        // This tag is what isGoCatchHologramEntity checks, so removing it makes tick drop tracking
        // and onEntityLoad skip the stand.
        stand.method_5780(HOLOGRAM_ENTITY_TAG);
        stand.method_5665(formatHologramText(quality, isCurveBall, config));
        stand.method_5880(true);

        UUID hologramId = stand.method_5667();
        // The stand is registered before the spawn call, so an onEntityLoad fired for it during
        // spawning finds it tracked and in-lifetime instead of discarding it.
        activeHolograms.put(hologramId, new TrackedHologram(serverWorld.method_27983(), serverWorld.method_8510() + HOLOGRAM_LIFETIME_TICKS));
        // If the world refuses the entity, the entry is removed so the map does not hold an id
        // that tick would look up forever.
        if (!serverWorld.method_8649(stand)) {
            activeHolograms.remove(hologramId);
        }
    }

    /**
     * Uses the explicit iterator so entries can be removed while walking the map.
     */
    public void tick(MinecraftServer server) {
        var iterator = activeHolograms.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            TrackedHologram tracked = entry.getValue();
            class_3218 world = server.method_3847(tracked.worldKey());
            if (world == null) {
                iterator.remove();
                continue;
            }

            class_1297 entity = world.method_14190(entry.getKey());
            // Once tracking is dropped here, the stand is no longer protected: if it loads again
            // later, onEntityLoad finds it untracked and discards it.
            if (entity == null) {
                iterator.remove();
                continue;
            }
            if (!isGoCatchHologramEntity(entity)) {
                iterator.remove();
                continue;
            }
            // Expiry is compared with the current time of the stand's own world, the same clock
            // used when it was spawned.
            if (world.method_8510() >= tracked.expiresAtWorldTick()) {
                entity.method_31472();
                iterator.remove();
            }
        }
    }

    public void onEntityLoad(class_1297 entity, class_3218 world) {
        if (!(entity instanceof class_1531 armorStand)) {
            return;
        }
        boolean tagged = isGoCatchHologramEntity(entity);
        boolean legacy = isLegacyGoCatchHologram(armorStand);
        if (!tagged && !legacy) {
            return;
        }

        UUID entityId = entity.method_5667();
        TrackedHologram tracked = activeHolograms.get(entityId);
        boolean trackedPresent = tracked != null;
        boolean worldMismatch = trackedPresent && !tracked.worldKey().equals(world.method_27983());
        boolean expired = trackedPresent && world.method_8510() >= tracked.expiresAtWorldTick();

        // Untagged legacy holograms are always culled on load. Tagged holograms are discarded
        // unless they match a tracked, in-lifetime entry in the same world.
        boolean shouldDiscard = legacy || shouldDiscardLoadedHologram(tagged, trackedPresent, worldMismatch, expired);
        if (shouldDiscard) {
            entity.method_31472();
            activeHolograms.remove(entityId);
        }
    }

    public static int getHologramLifetimeTicks() {
        return HOLOGRAM_LIFETIME_TICKS;
    }

    /**
     * A decision table for tagged stands only. Untagged gives false because legacy stands are
     * handled separately. Tagged but untracked gives true. Tagged and tracked is discarded only on
     * a world mismatch or once expired.
     */
    static boolean shouldDiscardLoadedHologram(boolean tagged, boolean trackedPresent, boolean worldMismatch, boolean expired) {
        if (!tagged) {
            return false;
        }
        if (!trackedPresent) {
            return true;
        }
        return worldMismatch || expired;
    }

    private static boolean isGoCatchHologramEntity(class_1297 entity) {
        return entity.method_5752().contains(HOLOGRAM_ENTITY_TAG);
    }

    /**
     * A stand counts as legacy only if it lacks the tag, all four flags are true, and its text is
     * non-null and equals one of the fixed labels.
     */
    private static boolean isLegacyGoCatchHologram(class_1531 stand) {
        if (isGoCatchHologramEntity(stand)) {
            return false;
        }
        if (!stand.method_5807() || !stand.method_5767() || !stand.method_5740() || !stand.method_5655()) {
            return false;
        }
        if (stand.method_5797() == null) {
            return false;
        }
        return looksLikeLegacyGoCatchLabel(stand.method_5797().getString());
    }

    static boolean looksLikeLegacyGoCatchLabel(String label) {
        if (label == null) {
            return false;
        }
        // Exact, case-sensitive matches; these equal the formatHologramLabel output for NICE,
        // GREAT, EXCELLENT and CURVE.
        return "NICE!".equals(label)
                || "GREAT!".equals(label)
                || "EXCELLENT!".equals(label)
                || "CURVE!".equals(label);
    }

    static String formatHologramLabel(ThrowQuality quality) {
        return quality.name() + "!";
    }

    /**
     * Falls back from a null or blank configured message to the enum label, for example "GREAT!".
     * NONE, a null quality or a null config give an empty string.
     */
    static String resolveHologramMessageTemplate(ThrowQuality quality, GoCatchConfig config) {
        if (quality == null || quality == ThrowQuality.NONE || config == null) {
            return "";
        }
        String configured = switch (quality) {
            case NICE -> config.getHologramNiceMessage();
            case GREAT -> config.getHologramGreatMessage();
            case EXCELLENT -> config.getHologramExcellentMessage();
            case CURVE -> config.getHologramCurveMessage();
            // Covers any enum constant without a configured message, which then falls through to
            // the label.
            default -> "";
        };
        if (configured != null && !configured.isBlank()) {
            return configured;
        }
        return formatHologramLabel(quality);
    }

    /**
     * Joins the quality text and the curve text with a white bold " + ", for example "NICE! +
     * CURVE!". The separator is added only when a quality part came first.
     */
    static class_2561 formatHologramText(ThrowQuality quality, boolean isCurveBall, GoCatchConfig config) {
        class_5250 combined = class_2561.method_43470("");
        boolean hasContent = false;

        if (quality != null && quality != ThrowQuality.NONE) {
            combined.method_10852(formatSingleHologramText(quality, config));
            hasContent = true;
        }

        if (isCurveBall) {
            if (hasContent) {
                combined.method_10852(createSeparatorText());
            }
            combined.method_10852(formatSingleHologramText(ThrowQuality.CURVE, config));
        }

        // If nothing visible was appended, a fresh empty literal is returned rather than the
        // built-up component.
        if (combined.getString().isBlank()) {
            return class_2561.method_43470("");
        }
        return combined;
    }

    private static class_2561 formatSingleHologramText(ThrowQuality quality, GoCatchConfig config) {
        int fallbackColor = quality.getColor(config);
        String template = resolveHologramMessageTemplate(quality, config);
        if (template.isBlank()) {
            template = formatHologramLabel(quality);
        }
        return formatLegacyColorMessage(template, fallbackColor);
    }

    private static class_2561 createSeparatorText() {
        return class_2561.method_43470(" + ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF)).method_10982(true));
    }

    /**
     * Derives a direction from the Pokemon UUID and the world time. For example, a masked value of
     * 256 gives 256/1024 of a turn, which is PI/2. Because the time changes every tick, repeated
     * throws land at different spots around the Pokemon.
     */
    private static double resolveSpawnAngle(PokemonEntity pokemonEntity, class_3218 world) {
        long seed = pokemonEntity.method_5667().getLeastSignificantBits() ^ world.method_8510();
        return ((seed & 1023L) / 1024.0) * Math.PI * 2.0;
    }

    /**
     * Parses the & and section-sign codes into styled segments. For example, "&aNICE" yields
     * "NICE" in the 'a' color, bold. "&#FF0000Hi" applies that hex color to "Hi". A code char that
     * is unknown or trails the string is kept as literal text.
     */
    static class_2561 formatLegacyColorMessage(String rawMessage, int fallbackColor) {
        String source = rawMessage == null ? "" : rawMessage;
        class_2583 defaultStyle = class_2583.field_24360.method_27703(class_5251.method_27717(fallbackColor)).method_10982(true);
        class_2583 currentStyle = defaultStyle;
        class_5250 result = class_2561.method_43470("");
        StringBuilder currentSegment = new StringBuilder();

        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if ((c == '&' || c == '\u00A7') && i + 1 < source.length()) {
                char code = Character.toLowerCase(source.charAt(i + 1));
                // Needs six characters after "#". After i += 7, the loop's own increment moves
                // past the last hex digit.
                if (code == '#' && i + 7 < source.length()) {
                    String hex = source.substring(i + 2, i + 8);
                    if (isHexColor(hex)) {
                        flushSegment(result, currentSegment, currentStyle);
                        currentStyle = class_2583.field_24360.method_27703(class_5251.method_27717(Integer.parseInt(hex, 16))).method_10982(true);
                        i += 7;
                        continue;
                    }
                }

                // Codes are lowercased first, so "&A" matches the same entry as "&a".
                class_2583 updatedStyle = applyLegacyColorCode(code, currentStyle, defaultStyle);
                if (updatedStyle != null) {
                    flushSegment(result, currentSegment, currentStyle);
                    currentStyle = updatedStyle;
                    i++;
                    continue;
                }
            }
            currentSegment.append(c);
        }

        flushSegment(result, currentSegment, currentStyle);
        return result;
    }

    private static void flushSegment(class_5250 result, StringBuilder segment, class_2583 style) {
        if (segment.isEmpty()) {
            return;
        }
        result.method_10852(class_2561.method_43470(segment.toString()).method_10862(style));
        segment.setLength(0);
    }

    /**
     * 'r' restores the default style, which uses the fallback color and bold. Color codes start a
     * new bold style, dropping earlier k/m/n/o effects. Formatting codes add to the current style.
     * A null return tells the caller to keep the text literally.
     */
    private static class_2583 applyLegacyColorCode(char code, class_2583 currentStyle, class_2583 defaultStyle) {
        if (code == 'r') {
            return defaultStyle;
        }
        Integer rgb = legacyColorCodeToRgb(code);
        if (rgb == null) {
            return switch (code) {
                case 'k' -> currentStyle.method_36141(true);
                case 'l' -> currentStyle.method_10982(true);
                case 'm' -> currentStyle.method_36140(true);
                case 'n' -> currentStyle.method_30938(true);
                case 'o' -> currentStyle.method_10978(true);
                default -> null;
            };
        }
        return class_2583.field_24360.method_27703(class_5251.method_27717(rgb)).method_10982(true);
    }

    /**
     * Covers only 0-9 and a-f; any other code returns null, so the caller checks it against the
     * formatting codes instead.
     */
    private static Integer legacyColorCodeToRgb(char code) {
        return switch (code) {
            case '0' -> 0x000000;
            case '1' -> 0x0000AA;
            case '2' -> 0x00AA00;
            case '3' -> 0x00AAAA;
            case '4' -> 0xAA0000;
            case '5' -> 0xAA00AA;
            case '6' -> 0xFFAA00;
            case '7' -> 0xAAAAAA;
            case '8' -> 0x555555;
            case '9' -> 0x5555FF;
            case 'a' -> 0x55FF55;
            case 'b' -> 0x55FFFF;
            case 'c' -> 0xFF5555;
            case 'd' -> 0xFF55FF;
            case 'e' -> 0xFFFF55;
            case 'f' -> 0xFFFFFF;
            default -> null;
        };
    }

    /**
     * Only exactly six ASCII hex digits pass, so the later Integer.parseInt with radix 16 cannot
     * be handed a non-hex character.
     */
    private static boolean isHexColor(String value) {
        if (value == null || value.length() != 6) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean isDigit = c >= '0' && c <= '9';
            boolean isLowerHex = c >= 'a' && c <= 'f';
            boolean isUpperHex = c >= 'A' && c <= 'F';
            if (!isDigit && !isLowerHex && !isUpperHex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the world key together with the absolute world tick after which the stand is removed.
     */
    private record TrackedHologram(class_5321<class_1937> worldKey, long expiresAtWorldTick) {
    }
}
