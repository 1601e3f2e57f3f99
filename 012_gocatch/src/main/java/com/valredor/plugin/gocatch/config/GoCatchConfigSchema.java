/*
 * Describes every setting of the catch configuration as a table of typed fields, and uses that one
 * table to read the key=value config file, write it back, reset or copy values, check an editor's
 * draft and enforce cross-field rules. Each Field bundles a key, editor metadata, a getter/setter
 * pair on GoCatchConfig, a parser and a formatter, so read and serialize handle every setting
 * through the same per-field conversion. read parses each line into a fresh config, then calls
 * validate and reverts the fields it blames to defaults until nothing new is blamed.
 * validateEditorValues builds a draft the same way from editor text but reports errors instead of
 * reverting. The field list and key map are built once at class load and are unmodifiable.
 */
package com.valredor.plugin.gocatch.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2960;

import org.slf4j.Logger;

public final class GoCatchConfigSchema {
    /**
     * Written as the first line by serialize; read skips it like any other line starting with #.
     */
    public static final String HEADER = "#Cobblemon Go Catch Configuration";

    /**
     * Groups fields for an editor: fieldsForTab selects by this value, and each tab carries a
     * display title and an accent colour packed into an int.
     */
    public enum Tab {
        GENERAL("General", 0x74C0FC),
        RING("Ring", 0x8CE99A),
        GRADES("Grades", 0xFFD43B),
        HOLOGRAMS("Holograms", 0xFF99C8),
        CURVE("Curve", 0xD0BFFF);

        private final String title;
        private final int accentColor;

        Tab(String title, int accentColor) {
            this.title = title;
            this.accentColor = accentColor;
        }

        public String getTitle() {
            return title;
        }

        public int getAccentColor() {
            return accentColor;
        }
    }

    /**
     * Only BOOLEAN changes control flow here: validateEditorValues takes those fields from its
     * boolean map and every other kind from the text map. The enum and list settings are tagged
     * STRING because they are edited as text.
     */
    public enum FieldKind {
        BOOLEAN,
        DOUBLE,
        INTEGER,
        HEX_COLOR,
        STRING
    }

    /**
     * Signals bad input by throwing IllegalArgumentException; Field.parseValue turns the
     * exception's message into a ParseResult error.
     */
    @FunctionalInterface
    private interface Parser<T> {
        T parse(String raw) throws IllegalArgumentException;
    }

    /**
     * Produces the text that serialize writes and that read later hands back to the same field's
     * parser, so each formatter's output has to be accepted by its parser, as toHexColor's bare
     * six digits are by parseColor.
     */
    @FunctionalInterface
    private interface Formatter<T> {
        String format(T value);
    }

    /**
     * Holds either a parsed value with a null message or a null value with the parser's message;
     * validity is decided by the message alone.
     */
    public record ParseResult<T>(T value, String errorMessage) {
        public boolean isValid() {
            return errorMessage == null;
        }
    }

    /**
     * Pairs the draft built from editor input with errors keyed by field key, parse errors first
     * in field order and rule errors from validate after them.
     */
    public record EditorValidation(GoCatchConfig config, Map<String, String> errors) {
    }

    /**
     * Binds one config key to the accessors and text conversion for its value type T; the getter,
     * setter, default, parser and formatter must all agree on T because the static helpers below
     * cast Field<?> back to Field<T>.
     */
    public static final class Field<T> {
        private final String key;
        private final String label;
        private final String description;
        private final Tab tab;
        private final FieldKind kind;
        private final T defaultValue;
        private final Function<GoCatchConfig, T> getter;
        private final BiConsumer<GoCatchConfig, T> setter;
        private final Parser<T> parser;
        private final Formatter<T> formatter;

        private Field(
            String key,
            String label,
            String description,
            Tab tab,
            FieldKind kind,
            T defaultValue,
            Function<GoCatchConfig, T> getter,
            BiConsumer<GoCatchConfig, T> setter,
            Parser<T> parser,
            Formatter<T> formatter
        ) {
            this.key = key;
            this.label = label;
            this.description = description;
            this.tab = tab;
            this.kind = kind;
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            this.parser = parser;
            this.formatter = formatter;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }

        public Tab getTab() {
            return tab;
        }

        public FieldKind getKind() {
            return kind;
        }

        public T getDefaultValue() {
            return defaultValue;
        }

        public T getValue(GoCatchConfig config) {
            return getter.apply(config);
        }

        public void setValue(GoCatchConfig config, T value) {
            setter.accept(config, value);
        }

        public void applyDefault(GoCatchConfig config) {
            setter.accept(config, defaultValue);
        }

        /**
         * Formats the live value, so serialize writes what the config currently holds rather than
         * the default.
         */
        public String formatValue(GoCatchConfig config) {
            return formatter.format(getter.apply(config));
        }

        public String formatDefaultValue() {
            return formatter.format(defaultValue);
        }

        /**
         * Only IllegalArgumentException, which includes NumberFormatException, is caught; for
         * example parseDouble on "abc" yields a result with value null and message "must be a
         * finite number". Any other exception from a parser, such as one caused by a null raw
         * string, escapes to the caller.
         */
        public ParseResult<T> parseValue(String raw) {
            try {
                return new ParseResult<>(parser.parse(raw), null);
            } catch (IllegalArgumentException exception) {
                return new ParseResult<>(null, exception.getMessage());
            }
        }
    }

    /**
     * Must stay above FIELDS_BY_KEY: static initialisers run top to bottom, and createFieldMap
     * would receive null if the two were swapped.
     */
    private static final List<Field<?>> FIELDS = createFields();
    private static final Map<String, Field<?>> FIELDS_BY_KEY = createFieldMap(FIELDS);
    /**
     * Keys that read skips without a warning; none of them has a field, so their values are simply
     * discarded.
     */
    private static final List<String> LEGACY_CURVE_KEYS = List.of(
        "curveGestureMinTimeMs",
        "curveGestureMaxIdleTimeMs",
        "curveGestureMinSamples",
        "curveGestureMinLookDeltaDegrees",
        "curveGestureMinTotalTravelDegrees",
        "curveGestureMinHorizontalTravelDegrees",
        "curveGestureMinVerticalTravelDegrees",
        "curveGestureMinCumulativeTurnRadians",
        "curveGestureMinNetTurnRadians",
        "curveGestureMinTurnConsistencyRatio",
        "curveSparkleMinSamples",
        "curveSparkleLookDeltaDegrees",
        "curveSparkleMinTotalTravelDegrees",
        "curveSparkleMinHorizontalTravelDegrees",
        "curveSparkleMinVerticalTravelDegrees",
        "curveSparkleMinCumulativeTurnRadians",
        "curveSparkleMinNetTurnRadians",
        "curveSparkleParticleCooldownMs"
    );

    private GoCatchConfigSchema() {
    }

    /**
     * Returns the shared unmodifiable list in declaration order, the same order serialize writes.
     */
    public static List<Field<?>> fields() {
        return FIELDS;
    }

    /**
     * Filters by the tab each field was given, not by where it sits in createFields, and returns a
     * fresh mutable list; for example hologramCurveMessage is declared among the curve settings
     * but lands under HOLOGRAMS.
     */
    public static List<Field<?>> fieldsForTab(Tab tab) {
        List<Field<?>> matching = new ArrayList<>();
        for (Field<?> field : FIELDS) {
            if (field.getTab() == tab) {
                matching.add(field);
            }
        }
        return matching;
    }

    /**
     * Returns null for any key without a field, including the legacy curve keys and
     * showRingForWildBattleTargets, which only read renames.
     */
    public static Field<?> fieldByKey(String key) {
        return FIELDS_BY_KEY.get(key);
    }

    /**
     * Resets all fields to the defaults declared in createFields, in list order.
     */
    public static void applyDefaults(GoCatchConfig config) {
        for (Field<?> field : FIELDS) {
            applyDefault(field, config);
        }
    }

    /**
     * Moves each value through source's getter into target's setter with no parsing or validation,
     * so an invalid value in source reaches target unchanged.
     */
    public static void copyValues(GoCatchConfig source, GoCatchConfig target) {
        for (Field<?> field : FIELDS) {
            copyValue(field, source, target);
        }
    }

    /**
     * Starts from a new GoCatchConfig and never calls applyDefaults, so a key absent from the file
     * keeps whatever the constructor set; a key repeated in the file takes its last value.
     */
    public static GoCatchConfig read(Path configPath, Logger logger) throws IOException {
        GoCatchConfig config = new GoCatchConfig();
        List<String> lines = Files.readAllLines(configPath, StandardCharsets.UTF_8);
        for (String line : lines) {
            String trimmed = line.trim();
            // Checked after trimming, so an indented comment line is skipped too.
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }

            // Splits on the first '=', so a line "a=b=c" gives key "a" and value "b=c".
            int separatorIndex = line.indexOf('=');
            if (separatorIndex < 0) {
                warn(logger, "Ignoring malformed config line '{}' in {}", line, configPath.getFileName());
                continue;
            }

            // Only the key is trimmed; the value keeps its spaces. The numeric, boolean and colour
            // parsers trim it themselves, but parseString does not, so "hologramNiceMessage= &aHi"
            // stores " &aHi" with the leading space.
            String key = line.substring(0, separatorIndex).trim();
            String rawValue = line.substring(separatorIndex + 1);
            // Maps the boolean key onto ringVisibilityMode: true becomes the WILD_AND_BATTLE
            // serialized name and false the WILD_ONLY one, which then go through that field's
            // normal parser.
            if ("showRingForWildBattleTargets".equals(key)) {
                key = "ringVisibilityMode";
                try {
                    rawValue = parseBoolean(rawValue)
                        ? GoCatchConfig.RingVisibilityMode.WILD_AND_BATTLE.getSerializedName()
                        : GoCatchConfig.RingVisibilityMode.WILD_ONLY.getSerializedName();
                } catch (IllegalArgumentException exception) {
                    // left as it is: the invalid value reverts to the default below
                }
            }
            Field<?> field = FIELDS_BY_KEY.get(key);
            if (field == null) {
                if (LEGACY_CURVE_KEYS.contains(key)) {
                    continue;
                }
                warn(logger, "Ignoring unknown config key '{}' in {}", key, configPath.getFileName());
                continue;
            }

            // A value that fails to parse is replaced by the default inside applyParsedValue, so
            // one bad line never aborts the load.
            applyParsedValue(config, field, rawValue, logger, configPath);
        }

        // Cross-field rules are checked only after every line is applied, because a threshold's
        // valid range depends on ring sizes that may appear later in the file.
        Map<String, String> errors = validate(config);
        // Stops once a pass only blames fields that already hold their defaults: reverting them again changes nothing
        LinkedHashSet<String> reverted = new LinkedHashSet<>();
        // For example, greatThreshold=1.6 with excellentThreshold=1.0 and default ring and nice
        // values: the first pass blames only greatThreshold and reverts it to 0.8, which leaves
        // excellentThreshold above it, so a second pass blames and reverts that new key to 0.35
        // and the third validate is empty.
        while (!errors.isEmpty() && reverted.addAll(errors.keySet())) {
            for (Map.Entry<String, String> entry : new ArrayList<>(errors.entrySet())) {
                Field<?> field = FIELDS_BY_KEY.get(entry.getKey());
                if (field == null) {
                    continue;
                }

                warn(
                    logger,
                    "Invalid config value for '{}' in {} ({}). Reverting to default '{}'",
                    field.getKey(),
                    configPath.getFileName(),
                    entry.getValue(),
                    field.formatDefaultValue()
                );
                applyDefault(field, config);
            }
            // Re-validates only after the whole pass, so fields blamed together are all reverted
            // before the rules are checked again.
            errors = validate(config);
        }

        // Catches what reverting cannot repair: with ringMaxSize=1.0 in the file, niceThreshold
        // keeps its default 1.5, which is still above the maximum, so reverting repeats the same
        // error, the loop stops, and read throws instead of returning a config that breaks the
        // rules.
        Map<String, String> remainingErrors = validate(config);
        if (!remainingErrors.isEmpty()) {
            throw new IOException("Config defaults failed validation: " + remainingErrors);
        }

        return config;
    }

    /**
     * Writes the header, a blank line, then one key=value line per field in list order with no
     * trailing newline, which is the layout read parses back.
     */
    public static String serialize(GoCatchConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append(HEADER).append('\n').append('\n');
        for (int i = 0; i < FIELDS.size(); i++) {
            Field<?> field = FIELDS.get(i);
            builder.append(field.getKey())
                .append('=')
                .append(field.formatValue(config));
            if (i + 1 < FIELDS.size()) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * Builds a draft from editor input without touching any live config: boolean fields come from
     * booleanValues, all others from textValues, and a key missing from its map falls back to the
     * field default.
     */
    public static EditorValidation validateEditorValues(
        Map<String, String> textValues,
        Map<String, Boolean> booleanValues
    ) {
        GoCatchConfig draft = new GoCatchConfig();
        LinkedHashMap<String, String> errors = new LinkedHashMap<>();

        for (Field<?> field : FIELDS) {
            // Boolean fields bypass parsing entirely, so they can never add a parse error.
            if (field.getKind() == FieldKind.BOOLEAN) {
                Boolean value = booleanValues.get(field.getKey());
                if (value != null) {
                    setBooleanFieldValue(field, draft, value);
                } else {
                    applyDefault(field, draft);
                }
                continue;
            }

            String rawValue = textValues.get(field.getKey());
            if (rawValue == null) {
                // Formatting the default and parsing it back keeps every text field on one path;
                // for example a missing targetingRange becomes "8.0" and parses back to 8.0.
                rawValue = field.formatDefaultValue();
            }
            // On a parse error the draft keeps the GoCatchConfig constructor's value for that
            // field, and validate below checks that value.
            applyEditorValue(draft, field, rawValue, errors);
        }

        // putAll lets a rule message from validate replace a parse message under the same key
        // while keeping that key's position; rule errors for fields that parsed fine are appended
        // after the parse errors.
        errors.putAll(validate(draft));
        return new EditorValidation(draft, Collections.unmodifiableMap(errors));
    }

    /**
     * Checks single-field ranges first and the ordering rules after, keeping one message per key;
     * a later put replaces an earlier one, so niceThreshold=-1 reports only "must be between
     * ringMinSize and ringMaxSize". The returned map is unmodifiable and empty when the config
     * passes.
     */
    public static Map<String, String> validate(GoCatchConfig config) {
        LinkedHashMap<String, String> errors = new LinkedHashMap<>();

        requirePositive(errors, "baseShrinkSpeed", config.getBaseShrinkSpeed());
        requireNonNegative(errors, "levelSpeedScaling", config.getLevelSpeedScaling());
        requirePositive(errors, "legendarySpeedMultiplier", config.getLegendarySpeedMultiplier());
        requirePositive(errors, "bossSpeedMultiplier", config.getBossSpeedMultiplier());
        requirePositive(errors, "ringMaxSize", config.getRingMaxSize());
        requirePositive(errors, "ringMinSize", config.getRingMinSize());
        requirePositive(errors, "targetingRange", config.getTargetingRange());

        requireNonNegative(errors, "niceCatchBonus", config.getNiceCatchBonus());
        requireNonNegative(errors, "greatCatchBonus", config.getGreatCatchBonus());
        requireNonNegative(errors, "excellentCatchBonus", config.getExcellentCatchBonus());
        requireNonNegative(errors, "curveCatchBonus", config.getCurveCatchBonus());
        requirePositive(errors, "curveDifficultyMultiplier", config.getCurveDifficultyMultiplier());
        requirePositive(errors, "curveSparkleThresholdMultiplier", config.getCurveSparkleThresholdMultiplier());

        requireNonNegative(errors, "niceThreshold", config.getNiceThreshold());
        requireNonNegative(errors, "greatThreshold", config.getGreatThreshold());
        requireNonNegative(errors, "excellentThreshold", config.getExcellentThreshold());
        requireFinite(errors, "hologramHeightOffset", config.getHologramHeightOffset());
        validateDimensionWhitelist(errors, "ringDimensionWhitelist", config.getRingDimensionWhitelist());

        // Together with the three checks below this enforces ringMinSize <= excellentThreshold <=
        // greatThreshold <= niceThreshold <= ringMaxSize; the defaults 0.2, 0.35, 0.8, 1.5 and 1.5
        // satisfy it, with niceThreshold allowed to equal ringMaxSize.
        if (config.getRingMinSize() > config.getRingMaxSize()) {
            errors.put("ringMinSize", "must be less than or equal to ringMaxSize");
        }

        // Each threshold is compared with the current, possibly invalid, values of its neighbours,
        // so one bad value can put several keys into the map, and read reverts all of them in the
        // same pass.
        if (config.getNiceThreshold() < config.getRingMinSize() || config.getNiceThreshold() > config.getRingMaxSize()) {
            errors.put("niceThreshold", "must be between ringMinSize and ringMaxSize");
        }
        if (config.getGreatThreshold() < config.getRingMinSize() || config.getGreatThreshold() > config.getNiceThreshold()) {
            errors.put("greatThreshold", "must be between ringMinSize and niceThreshold");
        }
        if (config.getExcellentThreshold() < config.getRingMinSize() || config.getExcellentThreshold() > config.getGreatThreshold()) {
            errors.put("excellentThreshold", "must be between ringMinSize and greatThreshold");
        }

        return Collections.unmodifiableMap(errors);
    }

    /**
     * Builds the fixed field table; list order drives serialize output and the order fieldsForTab
     * returns, and the defaults given here are what applyDefaults and read's revert loop restore.
     */
    private static List<Field<?>> createFields() {
        List<Field<?>> fields = new ArrayList<>();

        fields.add(booleanField(
            "enabled",
            "Enabled",
            "Turns the side-mod on or off.",
            Tab.GENERAL,
            true,
            GoCatchConfig::isEnabled,
            GoCatchConfig::setEnabled
        ));
        fields.add(doubleField(
            "baseShrinkSpeed",
            "Base shrink speed",
            "Base ring shrink speed before scaling.",
            Tab.RING,
            1.0D,
            GoCatchConfig::getBaseShrinkSpeed,
            GoCatchConfig::setBaseShrinkSpeed
        ));
        fields.add(doubleField(
            "levelSpeedScaling",
            "Level speed scaling",
            "Extra shrink speed added per Pokemon level.",
            Tab.RING,
            0.02D,
            GoCatchConfig::getLevelSpeedScaling,
            GoCatchConfig::setLevelSpeedScaling
        ));
        fields.add(doubleField(
            "legendarySpeedMultiplier",
            "Legendary speed multiplier",
            "Multiplier applied to legendary Pokemon.",
            Tab.RING,
            1.5D,
            GoCatchConfig::getLegendarySpeedMultiplier,
            GoCatchConfig::setLegendarySpeedMultiplier
        ));
        fields.add(doubleField(
            "bossSpeedMultiplier",
            "Boss speed multiplier",
            "Multiplier applied to boss Pokemon.",
            Tab.RING,
            1.75D,
            GoCatchConfig::getBossSpeedMultiplier,
            GoCatchConfig::setBossSpeedMultiplier
        ));
        fields.add(doubleField(
            "ringMaxSize",
            "Ring max size",
            "Largest capture ring size.",
            Tab.RING,
            1.5D,
            GoCatchConfig::getRingMaxSize,
            GoCatchConfig::setRingMaxSize
        ));
        fields.add(doubleField(
            "ringMinSize",
            "Ring min size",
            "Smallest capture ring size.",
            Tab.RING,
            0.2D,
            GoCatchConfig::getRingMinSize,
            GoCatchConfig::setRingMinSize
        ));

        fields.add(doubleField(
            "niceCatchBonus",
            "Nice catch bonus",
            "Multiplier for Nice throws when rescue chance is calculated.",
            Tab.GRADES,
            1.07D,
            GoCatchConfig::getNiceCatchBonus,
            GoCatchConfig::setNiceCatchBonus
        ));
        fields.add(colorField(
            "niceColor",
            "Nice color",
            "Hex color used for Nice text and ring feedback.",
            Tab.GRADES,
            0x55FF55,
            GoCatchConfig::getNiceColor,
            GoCatchConfig::setNiceColor
        ));
        // Defaults to the same 1.5 as ringMaxSize, the top of its allowed range, so raising it
        // requires raising ringMaxSize as well.
        fields.add(doubleField(
            "niceThreshold",
            "Nice threshold",
            "Ring size threshold required for a Nice throw.",
            Tab.GRADES,
            1.5D,
            GoCatchConfig::getNiceThreshold,
            GoCatchConfig::setNiceThreshold
        ));
        fields.add(doubleField(
            "greatCatchBonus",
            "Great catch bonus",
            "Multiplier for Great throws when rescue chance is calculated.",
            Tab.GRADES,
            1.15D,
            GoCatchConfig::getGreatCatchBonus,
            GoCatchConfig::setGreatCatchBonus
        ));
        fields.add(colorField(
            "greatColor",
            "Great color",
            "Hex color used for Great text and ring feedback.",
            Tab.GRADES,
            0xFFA500,
            GoCatchConfig::getGreatColor,
            GoCatchConfig::setGreatColor
        ));
        fields.add(doubleField(
            "greatThreshold",
            "Great threshold",
            "Ring size threshold required for a Great throw.",
            Tab.GRADES,
            0.8D,
            GoCatchConfig::getGreatThreshold,
            GoCatchConfig::setGreatThreshold
        ));
        fields.add(doubleField(
            "excellentCatchBonus",
            "Excellent catch bonus",
            "Multiplier for Excellent throws when rescue chance is calculated.",
            Tab.GRADES,
            1.25D,
            GoCatchConfig::getExcellentCatchBonus,
            GoCatchConfig::setExcellentCatchBonus
        ));
        fields.add(colorField(
            "excellentColor",
            "Excellent color",
            "Hex color used for Excellent text and ring feedback.",
            Tab.GRADES,
            0xFFD700,
            GoCatchConfig::getExcellentColor,
            GoCatchConfig::setExcellentColor
        ));
        fields.add(doubleField(
            "excellentThreshold",
            "Excellent threshold",
            "Ring size threshold required for an Excellent throw.",
            Tab.GRADES,
            0.35D,
            GoCatchConfig::getExcellentThreshold,
            GoCatchConfig::setExcellentThreshold
        ));

        // String defaults are written through escapeString, so "&c&lEXCELLENT!" appears in the
        // file as "&c&lEXCELLENT\!" and parseString reads it back unchanged.
        fields.add(stringField(
            "hologramExcellentMessage",
            "Excellent hologram",
            "Legacy-format message shown for Excellent throws.",
            Tab.HOLOGRAMS,
            "&c&lEXCELLENT!",
            GoCatchConfig::getHologramExcellentMessage,
            GoCatchConfig::setHologramExcellentMessage
        ));
        fields.add(stringField(
            "hologramGreatMessage",
            "Great hologram",
            "Legacy-format message shown for Great throws.",
            Tab.HOLOGRAMS,
            "&6&lGREAT!",
            GoCatchConfig::getHologramGreatMessage,
            GoCatchConfig::setHologramGreatMessage
        ));
        // Built directly rather than through doubleField to use formatHologramHeightOffset, which
        // writes whole numbers without a fraction, so the default -1.0 is written as -1; validate
        // only requires this value to be finite, so negative offsets pass.
        fields.add(new Field<>("hologramHeightOffset", "Hologram height offset", "Offset applied to hologram placement around the Pokemon body.", Tab.HOLOGRAMS, FieldKind.DOUBLE, -1.0D, GoCatchConfig::getHologramHeightOffset, GoCatchConfig::setHologramHeightOffset, GoCatchConfigSchema::parseDouble, GoCatchConfigSchema::formatHologramHeightOffset));
        fields.add(stringField(
            "hologramNiceMessage",
            "Nice hologram",
            "Legacy-format message shown for Nice throws.",
            Tab.HOLOGRAMS,
            "&a&lNICE!",
            GoCatchConfig::getHologramNiceMessage,
            GoCatchConfig::setHologramNiceMessage
        ));

        fields.add(doubleField(
            "targetingRange",
            "Targeting range",
            "How far the client searches for catchable Pokemon.",
            Tab.GENERAL,
            8.0D,
            GoCatchConfig::getTargetingRange,
            GoCatchConfig::setTargetingRange
        ));
        fields.add(booleanField(
            "showBattleLogMessages",
            "Show battle log messages",
            "Adds graded and curve throw text to the Cobblemon battle log during battles.",
            Tab.GENERAL,
            true,
            GoCatchConfig::showBattleLogMessages,
            GoCatchConfig::setShowBattleLogMessages
        ));
        // An enum-valued field tagged STRING so the editor treats it as text;
        // parseRingVisibilityMode receives the raw value unchanged and formatRingVisibilityMode
        // writes the serialized name.
        fields.add(new Field<>("ringVisibilityMode", "Ring visibility mode", "Choose whether the ring shows for wild targets, battle targets, or both.", Tab.GENERAL, FieldKind.STRING, GoCatchConfig.RingVisibilityMode.WILD_AND_BATTLE, GoCatchConfig::getRingVisibilityMode, GoCatchConfig::setRingVisibilityMode, GoCatchConfigSchema::parseRingVisibilityMode, GoCatchConfigSchema::formatRingVisibilityMode));
        // The dimension list below is parsed and validated the same way whatever this flag holds.
        fields.add(booleanField(
            "ringDimensionBlacklistMode",
            "Ring dimension list mode",
            "OFF uses the list as a whitelist. ON uses the same list as a blacklist.",
            Tab.GENERAL,
            false,
            GoCatchConfig::isRingDimensionBlacklistMode,
            GoCatchConfig::setRingDimensionBlacklistMode
        ));
        // Kind STRING with a List value: the editor edits it as comma-separated text and
        // parseDimensionWhitelist turns that into a de-duplicated list of ids or the single
        // wildcard.
        fields.add(listField(
            "ringDimensionWhitelist",
            "Ring dimension whitelist/blacklist",
            "Use * for all dimensions or a comma-separated list like minecraft:overworld, minecraft:the_nether.",
            Tab.GENERAL,
            List.of("*"),
            GoCatchConfig::getRingDimensionWhitelist,
            GoCatchConfig::setRingDimensionWhitelist
        ));

        fields.add(doubleField(
            "curveCatchBonus",
            "Curve catch bonus",
            "Extra multiplier applied when a curve throw is detected.",
            Tab.CURVE,
            1.2D,
            GoCatchConfig::getCurveCatchBonus,
            GoCatchConfig::setCurveCatchBonus
        ));
        fields.add(colorField(
            "curveColor",
            "Curve color",
            "Hex color used for curve text and feedback.",
            Tab.CURVE,
            0xFF69B4,
            GoCatchConfig::getCurveColor,
            GoCatchConfig::setCurveColor
        ));
        fields.add(stringField(
            "hologramCurveMessage",
            "Curve hologram",
            "Legacy-format message shown for curve throws.",
            Tab.HOLOGRAMS,
            "&d&lCURVE!",
            GoCatchConfig::getHologramCurveMessage,
            GoCatchConfig::setHologramCurveMessage
        ));
        fields.add(doubleField(
            "curveDifficultyMultiplier",
            "Curve difficulty",
            "Higher values require a tighter and more circular motion before a throw counts as a curve.",
            Tab.CURVE,
            1.08D,
            GoCatchConfig::getCurveDifficultyMultiplier,
            GoCatchConfig::setCurveDifficultyMultiplier
        ));
        fields.add(doubleField(
            "curveSparkleThresholdMultiplier",
            "Curve sparkle threshold",
            "Higher values delay preview sparkles so you get less time to line up the throw.",
            Tab.CURVE,
            1.15D,
            GoCatchConfig::getCurveSparkleThresholdMultiplier,
            GoCatchConfig::setCurveSparkleThresholdMultiplier
        ));

        // Wrapped unmodifiable because fields() hands this list out directly.
        return Collections.unmodifiableList(fields);
    }

    /**
     * Keys are unique in createFields; if two shared a key, the later field would win in this map
     * while both stayed in the list.
     */
    private static Map<String, Field<?>> createFieldMap(List<Field<?>> fields) {
        LinkedHashMap<String, Field<?>> fieldsByKey = new LinkedHashMap<>();
        for (Field<?> field : fields) {
            fieldsByKey.put(field.getKey(), field);
        }
        return Collections.unmodifiableMap(fieldsByKey);
    }

    /**
     * Only fields built here get FieldKind.BOOLEAN, which is what makes the Field<Boolean> cast in
     * setBooleanFieldValue hold.
     */
    private static Field<Boolean> booleanField(
        String key,
        String label,
        String description,
        Tab tab,
        boolean defaultValue,
        Function<GoCatchConfig, Boolean> getter,
        BiConsumer<GoCatchConfig, Boolean> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.BOOLEAN,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseBoolean,
            String::valueOf
        );
    }

    /**
     * Pairs parseDouble, which rejects NaN and infinities, with Double.toString, whose output such
     * as 1.0E-4 parses back to the same double.
     */
    private static Field<Double> doubleField(
        String key,
        String label,
        String description,
        Tab tab,
        double defaultValue,
        Function<GoCatchConfig, Double> getter,
        BiConsumer<GoCatchConfig, Double> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.DOUBLE,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseDouble,
            GoCatchConfigSchema::formatDouble
        );
    }

    private static Field<Integer> integerField(
        String key,
        String label,
        String description,
        Tab tab,
        int defaultValue,
        Function<GoCatchConfig, Integer> getter,
        BiConsumer<GoCatchConfig, Integer> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.INTEGER,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseInteger,
            String::valueOf
        );
    }

    /**
     * Colours are stored as ints and written as six uppercase hex digits without a prefix, e.g.
     * 0xFF69B4 as FF69B4, which parseColor accepts as is.
     */
    private static Field<Integer> colorField(
        String key,
        String label,
        String description,
        Tab tab,
        int defaultValue,
        Function<GoCatchConfig, Integer> getter,
        BiConsumer<GoCatchConfig, Integer> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.HEX_COLOR,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseColor,
            GoCatchConfigSchema::toHexColor
        );
    }

    /**
     * Strings are written escaped and read back unescaped, so backslashes and '!' survive a save
     * and load.
     */
    private static Field<String> stringField(
        String key,
        String label,
        String description,
        Tab tab,
        String defaultValue,
        Function<GoCatchConfig, String> getter,
        BiConsumer<GoCatchConfig, String> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.STRING,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseString,
            GoCatchConfigSchema::escapeString
        );
    }

    private static Field<List<String>> listField(
        String key,
        String label,
        String description,
        Tab tab,
        List<String> defaultValue,
        Function<GoCatchConfig, List<String>> getter,
        BiConsumer<GoCatchConfig, List<String>> setter
    ) {
        return new Field<>(
            key,
            label,
            description,
            tab,
            FieldKind.STRING,
            defaultValue,
            getter,
            setter,
            GoCatchConfigSchema::parseDimensionWhitelist,
            GoCatchConfigSchema::formatDimensionWhitelist
        );
    }

    /**
     * Accepts only true or false, in any case and with surrounding spaces; values such as yes or 1
     * are rejected.
     */
    private static boolean parseBoolean(String raw) {
        String normalized = raw.trim();
        if ("true".equalsIgnoreCase(normalized)) {
            return true;
        }
        if ("false".equalsIgnoreCase(normalized)) {
            return false;
        }
        throw new IllegalArgumentException("expected true or false");
    }

    /**
     * Double.parseDouble accepts "NaN" and "Infinity", so the finite check is needed to reject
     * them; that case and unparseable text give the same message.
     */
    private static double parseDouble(String raw) {
        try {
            double value = Double.parseDouble(raw.trim());
            if (!Double.isFinite(value)) {
                throw new IllegalArgumentException("must be a finite number");
            }
            return value;
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("must be a finite number");
        }
    }

    private static int parseInteger(String raw) {
        try {
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("must be an integer");
        }
    }

    /**
     * Accepts an optional # or 0x/0X prefix followed by exactly six hex digits: "#1a2B3c" becomes
     * 0x1A2B3C, while "0x12345" fails on length. The mask keeps the result within 24 bits.
     */
    private static int parseColor(String raw) {
        String normalized = raw.trim();
        if (normalized.startsWith("#")) {
            normalized = normalized.substring(1);
        } else if (normalized.startsWith("0x") || normalized.startsWith("0X")) {
            normalized = normalized.substring(2);
        }

        if (normalized.length() != 6 || !isHexColor(normalized)) {
            throw new IllegalArgumentException("must be a 6-digit hex color");
        }

        return Integer.parseInt(normalized, 16) & 0xFFFFFF;
    }

    private static String parseString(String raw) {
        return unescapeString(raw);
    }

    private static GoCatchConfig.RingVisibilityMode parseRingVisibilityMode(String raw) {
        return GoCatchConfig.RingVisibilityMode.fromSerializedName(raw);
    }

    /**
     * Returns the wildcard list for null, blank or "*" input; otherwise splits on commas and
     * newlines, trims, skips empty pieces and keeps the first occurrence of each id in order, so
     * "minecraft:overworld, minecraft:overworld,minecraft:the_nether" gives two ids. If only empty
     * pieces remain, as with ", ,", the result is again the wildcard.
     */
    private static List<String> parseDimensionWhitelist(String raw) {
        String normalized = raw == null ? "" : raw.trim();
        if (normalized.isEmpty() || "*".equals(normalized)) {
            return List.of("*");
        }

        String[] parts = normalized.split("[,\\n]");
        LinkedHashSet<String> dimensions = new LinkedHashSet<>();
        for (String part : parts) {
            String candidate = part.trim();
            if (candidate.isEmpty()) {
                continue;
            }

            // A "*" is accepted only when the split produced a single piece, as with "*," whose
            // trailing empty piece split drops; next to any other piece it is rejected.
            if ("*".equals(candidate)) {
                if (parts.length == 1) {
                    return List.of("*");
                }
                throw new IllegalArgumentException("use either * or explicit dimension ids");
            }

            // A null from class_2960.method_12829 rejects the id; otherwise the returned object's
            // toString form is stored rather than the typed text.
            class_2960 identifier = class_2960.method_12829(candidate);
            if (identifier == null) {
                throw new IllegalArgumentException("must use valid dimension ids like minecraft:overworld");
            }
            dimensions.add(identifier.toString());
        }

        if (dimensions.isEmpty()) {
            return List.of("*");
        }
        return List.copyOf(dimensions);
    }

    private static String formatDouble(double value) {
        return Double.toString(value);
    }

    /**
     * Math.rint equals the value only for whole numbers, so -1.0 is written as "-1" and -1.25 as
     * "-1.25".
     */
    private static String formatHologramHeightOffset(double value) {
        if (Math.rint(value) == value) {
            return Long.toString((long) value);
        }
        return formatDouble(value);
    }

    /**
     * Mirrors parseDimensionWhitelist: ids joined with ", " split back on the comma and are
     * trimmed, and an empty or null list is written as *.
     */
    private static String formatDimensionWhitelist(List<String> values) {
        if (values == null || values.isEmpty()) {
            return "*";
        }
        return String.join(", ", values);
    }

    /**
     * A null mode is written as WILD_AND_BATTLE, the field's default.
     */
    private static String formatRingVisibilityMode(GoCatchConfig.RingVisibilityMode mode) {
        return (mode == null ? GoCatchConfig.RingVisibilityMode.WILD_AND_BATTLE : mode).getSerializedName();
    }

    private static String toHexColor(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }

    /**
     * Doubles each backslash and prefixes each '!' with one, so a\b! becomes a\\b\!; null becomes
     * the empty string.
     */
    private static String escapeString(String value) {
        if (value == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);
            if (character == '\\') {
                builder.append("\\\\");
            } else if (character == '!') {
                builder.append("\\!");
            } else {
                builder.append(character);
            }
        }
        return builder.toString();
    }

    /**
     * Drops each backslash and keeps the character after it literally, so \\ gives \ and \! gives
     * !; a lone backslash at the end is kept as is.
     */
    private static String unescapeString(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        boolean escaped = false;
        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);
            if (escaped) {
                builder.append(character);
                escaped = false;
                continue;
            }

            if (character == '\\') {
                escaped = true;
                continue;
            }

            builder.append(character);
        }

        if (escaped) {
            builder.append('\\');
        }
        return builder.toString();
    }

    /**
     * Only ASCII 0-9, a-f and A-F pass; parseColor checks the length separately.
     */
    private static boolean isHexColor(String value) {
        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);
            boolean digit = character >= '0' && character <= '9';
            boolean lower = character >= 'a' && character <= 'f';
            boolean upper = character >= 'A' && character <= 'F';
            if (!digit && !lower && !upper) {
                return false;
            }
        }
        return true;
    }

    /**
     * Used for the hologram height offset, which may be negative or zero.
     */
    private static void requireFinite(Map<String, String> errors, String key, double value) {
        if (!Double.isFinite(value)) {
            errors.put(key, "must be a finite number");
        }
    }

    /**
     * The finiteness check has to come first: every comparison with NaN is false, so value <= 0
     * alone would let NaN through.
     */
    private static void requirePositive(Map<String, String> errors, String key, double value) {
        if (!Double.isFinite(value) || value <= 0.0D) {
            errors.put(key, "must be greater than 0");
        }
    }

    /**
     * Zero passes; non-finite values fail for the same NaN reason as in requirePositive.
     */
    private static void requireNonNegative(Map<String, String> errors, String key, double value) {
        if (!Double.isFinite(value) || value < 0.0D) {
            errors.put(key, "must be greater than or equal to 0");
        }
    }

    private static void requireNonNegative(Map<String, String> errors, String key, long value) {
        if (value < 0L) {
            errors.put(key, "must be greater than or equal to 0");
        }
    }

    private static void requireNonNegative(Map<String, String> errors, String key, int value) {
        if (value < 0) {
            errors.put(key, "must be greater than or equal to 0");
        }
    }

    /**
     * Checks lists set directly on a config, which never went through parseDimensionWhitelist;
     * unlike the parser, an empty list is an error here rather than the wildcard. It stops at the
     * first null, blank or invalid id, while a * mixed with ids is reported only after the whole
     * list is scanned.
     */
    private static void validateDimensionWhitelist(Map<String, String> errors, String key, List<String> values) {
        if (values == null || values.isEmpty()) {
            errors.put(key, "must contain * or at least one dimension id");
            return;
        }

        boolean sawWildcard = false;
        for (String value : values) {
            if (value == null || value.isBlank()) {
                errors.put(key, "contains an empty dimension id");
                return;
            }

            if ("*".equals(value)) {
                sawWildcard = true;
                continue;
            }

            if (class_2960.method_12829(value) == null) {
                errors.put(key, "must use valid dimension ids like minecraft:overworld");
                return;
            }
        }

        if (sawWildcard && values.size() > 1) {
            errors.put(key, "use either * or explicit dimension ids");
        }
    }

    /**
     * The unchecked cast holds because each Field's default and setter share its own T; the
     * generic helper exists only to capture the wildcard.
     */
    @SuppressWarnings("unchecked")
    private static <T> void applyDefault(Field<?> field, GoCatchConfig config) {
        Field<T> typedField = (Field<T>) field;
        typedField.applyDefault(config);
    }

    @SuppressWarnings("unchecked")
    private static <T> void copyValue(Field<?> field, GoCatchConfig source, GoCatchConfig target) {
        Field<T> typedField = (Field<T>) field;
        typedField.setValue(target, typedField.getValue(source));
    }

    /**
     * Used by read: a value that fails to parse is logged with its raw text and error and replaced
     * by the field default, so the field never keeps the constructor's value after a bad line.
     */
    @SuppressWarnings("unchecked")
    private static <T> void applyParsedValue(
        GoCatchConfig config,
        Field<?> field,
        String rawValue,
        Logger logger,
        Path configPath
    ) {
        Field<T> typedField = (Field<T>) field;
        ParseResult<T> parsed = typedField.parseValue(rawValue);
        if (!parsed.isValid()) {
            warn(
                logger,
                "Invalid config value '{}' for '{}' in {} ({}). Using default '{}'",
                rawValue,
                typedField.getKey(),
                configPath.getFileName(),
                parsed.errorMessage(),
                typedField.formatDefaultValue()
            );
            typedField.applyDefault(config);
            return;
        }

        typedField.setValue(config, parsed.value());
    }

    /**
     * Used by validateEditorValues: unlike applyParsedValue, a parse failure is recorded under the
     * field key and nothing is written to the draft.
     */
    @SuppressWarnings("unchecked")
    private static <T> void applyEditorValue(
        GoCatchConfig config,
        Field<?> field,
        String rawValue,
        Map<String, String> errors
    ) {
        Field<T> typedField = (Field<T>) field;
        ParseResult<T> parsed = typedField.parseValue(rawValue);
        if (!parsed.isValid()) {
            errors.put(typedField.getKey(), parsed.errorMessage());
            return;
        }

        typedField.setValue(config, parsed.value());
    }

    /**
     * The cast holds only because callers pass fields of FieldKind.BOOLEAN, which booleanField
     * alone creates.
     */
    @SuppressWarnings("unchecked")
    private static void setBooleanFieldValue(Field<?> field, GoCatchConfig config, boolean value) {
        Field<Boolean> typedField = (Field<Boolean>) field;
        typedField.setValue(config, value);
    }

    /**
     * A null logger turns every warning into a no-op, so read can run without one; the arguments
     * fill SLF4J's {} placeholders in order.
     */
    private static void warn(Logger logger, String message, Object... args) {
        if (logger != null) {
            logger.warn(message, args);
        }
    }
}
