/*
 * Holds the plugin's settings in one mutable object and keeps them in a properties file. A shared
 * instance is created lazily. Parsing, writing, defaults, copying and validation are handed to
 * GoCatchConfigSchema. This class decides which file to read, when to write it back, and when the
 * older-named file is removed. load and save remember the path, so the no-argument reload and save
 * reuse it. Besides plain accessors, two methods decide whether the ring is allowed in a given
 * dimension and for a battle or wild target.
 */
package com.valredor.plugin.gocatch.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoCatchConfig {
	/**
	 * Used only for warnings when loading, saving or deleting the legacy file fails; none of these
	 * failures is thrown to the caller.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger("cobblemongocatch_config");
	public static final String CONFIG_FILE_NAME = "cobblemongocatch.properties";
	/**
	 * Looked up in the same directory as the current file. load migrates it into CONFIG_FILE_NAME
	 * and then deletes it.
	 */
	public static final String LEGACY_CONFIG_FILE_NAME = "cobblemon-gocatch.properties";

	public enum RingVisibilityMode {
		WILD_AND_BATTLE("wild_and_battle"),
		WILD_ONLY("wild_only"),
		BATTLE_ONLY("battle_only");

		private final String serializedName;

		RingVisibilityMode(String serializedName) {
			this.serializedName = serializedName;
		}

		public String getSerializedName() {
			return this.serializedName;
		}

		/**
		 * Trims the input and matches it case-insensitively, so " Wild_Only " gives WILD_ONLY. A
		 * null or unmatched value throws IllegalArgumentException listing the accepted names.
		 */
		public static RingVisibilityMode fromSerializedName(String rawValue) {
			if (rawValue != null) {
				for (RingVisibilityMode mode : values()) {
					if (mode.serializedName.equalsIgnoreCase(rawValue.trim())) {
						return mode;
					}
				}
			}
			throw new IllegalArgumentException("expected wild_and_battle, wild_only, or battle_only");
		}
	}

	/**
	 * Created on the first getInstance call. Instances built with the constructor or with copy are
	 * separate and never replace it.
	 */
	private static GoCatchConfig instance;

	// Toggle
	private boolean enabled;

	// Ring speed
	private double baseShrinkSpeed;
	private double levelSpeedScaling;
	private double legendarySpeedMultiplier;
	private double bossSpeedMultiplier;

	// Targeting
	private double targetingRange;

	// Bonuses
	private double niceCatchBonus;
	private double greatCatchBonus;
	private double excellentCatchBonus;

	// Thresholds
	private double niceThreshold;
	private double greatThreshold;
	private double excellentThreshold;

	// Colors
	private int niceColor;
	private int greatColor;
	private int excellentColor;

	// Chat
	private boolean showBattleLogMessages;

	// Ring appearance targeting
	private RingVisibilityMode ringVisibilityMode;
	/**
	 * When true, the list below names the dimensions where the ring is disabled instead of
	 * enabled.
	 */
	private boolean ringDimensionBlacklistMode;
	/**
	 * The setter never leaves this null or empty: both become the single entry "*". Any other list
	 * is stored as an immutable copy.
	 */
	private List<String> ringDimensionWhitelist;

	// Curve catch
	private double curveCatchBonus;
	private int curveColor;
	private String hologramCurveMessage;
	private double curveDifficultyMultiplier;
	private double curveSparkleThresholdMultiplier;

	// Ring sizes
	private double ringMaxSize;
	private double ringMinSize;

	// Hologram messages
	private String hologramNiceMessage;
	private String hologramGreatMessage;
	private String hologramExcellentMessage;

	private double hologramHeightOffset;

	/**
	 * The last path passed to load or save. While it is still null, reload and the no-argument
	 * save do nothing.
	 */
	private Path configPath;

	public static GoCatchConfig getInstance() {
		if (instance == null) {
			instance = new GoCatchConfig();
		}
		return instance;
	}

	/**
	 * Starts from the schema defaults, so a new object is usable before any file is read.
	 */
	public GoCatchConfig() {
		this.resetToDefaults();
	}

	public static Path resolvePath(Path configDir) {
		return configDir.resolve(CONFIG_FILE_NAME);
	}

	/**
	 * Handles three cases. If only the legacy file exists, it is migrated. If neither file exists,
	 * defaults are written. If the current file exists, it is reread and rewritten. In all three
	 * cases the current path becomes the remembered one.
	 */
	public void load(Path configPath) {
		this.configPath = configPath;
		Path legacyPath = resolveLegacyPath(configPath);

		// The legacy file is read but written to the new path. It is deleted only when that read
		// succeeded and the new file now exists.
		if (!Files.exists(configPath) && Files.exists(legacyPath)) {
			if (this.loadOrReset(legacyPath, configPath)) {
				this.deleteLegacyConfigIfPresent(legacyPath, configPath);
			}
			return;
		}

		// On first start, write the defaults so a file exists to edit. Any legacy file found here
		// is removed.
		if (!Files.exists(configPath)) {
			this.resetToDefaults();
			this.save(configPath);
			this.deleteLegacyConfigIfPresent(legacyPath, configPath);
			return;
		}

		// Rewriting the file just read replaces its content with serialize output. A stale legacy
		// file left beside it is then removed.
		this.loadOrReset(configPath, configPath);
		this.deleteLegacyConfigIfPresent(legacyPath, configPath);
	}

	/**
	 * Returns true only when the read succeeded and writePath exists afterwards. save logs its own
	 * IOException instead of throwing it, so the existence check is the only sign that writing
	 * failed.
	 */
	private boolean loadOrReset(Path readPath, Path writePath) {
		try {
			// The parsed values go into a separate object and are then copied in, so this
			// instance, often the shared one, is updated in place.
			GoCatchConfig loaded = GoCatchConfigSchema.read(readPath, LOGGER);
			this.applyFrom(loaded);
			this.save(writePath);
			return Files.exists(writePath);
		} catch (IOException exception) {
			LOGGER.warn("Failed to load config from {}. Using defaults instead.", readPath, exception);
			this.resetToDefaults();
			// Defaults only replace the file that failed; a legacy file is kept for the next start
			if (readPath.equals(writePath)) {
				this.save(writePath);
			}
			return false;
		}
	}

	public void reload() {
		if (this.configPath != null) {
			this.load(this.configPath);
		}
	}

	public void save() {
		if (this.configPath != null) {
			this.save(this.configPath);
		}
	}

	/**
	 * Records the path before writing, so the path is remembered even when the write fails.
	 * Missing parent directories are created first. A failure is logged and not thrown.
	 */
	public void save(Path configPath) {
		this.configPath = configPath;
		try {
			Path parent = configPath.getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			Files.writeString(configPath, this.serialize(), StandardCharsets.UTF_8);
		} catch (IOException exception) {
			LOGGER.warn("Failed to save config to {}", configPath, exception);
		}
	}

	public String serialize() {
		return GoCatchConfigSchema.serialize(this);
	}

	public void resetToDefaults() {
		GoCatchConfigSchema.applyDefaults(this);
	}

	/**
	 * A null source is ignored and leaves every current value unchanged.
	 */
	public void applyFrom(GoCatchConfig other) {
		if (other == null) {
			return;
		}
		GoCatchConfigSchema.copyValues(other, this);
	}

	/**
	 * Gives an independent object with the same values. The path is carried over as well, so save
	 * on the copy writes to the same file.
	 */
	public GoCatchConfig copy() {
		GoCatchConfig copy = new GoCatchConfig();
		copy.applyFrom(this);
		copy.configPath = this.configPath;
		return copy;
	}

	/**
	 * The result comes straight from GoCatchConfigSchema.validate; this class adds no checks of
	 * its own.
	 */
	public Map<String, String> validate() {
		return GoCatchConfigSchema.validate(this);
	}

	public Path getConfigPath() {
		return this.configPath;
	}

	/**
	 * Resolves to a file beside the current one. A path with no parent gives a bare relative name,
	 * which resolves against the working directory.
	 */
	private static Path resolveLegacyPath(Path configPath) {
		Path parent = configPath.getParent();
		return parent == null ? Path.of(LEGACY_CONFIG_FILE_NAME) : parent.resolve(LEGACY_CONFIG_FILE_NAME);
	}

	private void deleteLegacyConfigIfPresent(Path legacyPath, Path currentPath) {
		// Skipping when both paths are equal keeps this from deleting the live config file.
		if (legacyPath == null || legacyPath.equals(currentPath) || !Files.exists(legacyPath)) {
			return;
		}
		try {
			Files.deleteIfExists(legacyPath);
		} catch (IOException exception) {
			LOGGER.warn("Failed to delete legacy config at {}", legacyPath, exception);
		}
	}

	// Getters and setters

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getBaseShrinkSpeed() {
		return this.baseShrinkSpeed;
	}

	public void setBaseShrinkSpeed(double baseShrinkSpeed) {
		this.baseShrinkSpeed = baseShrinkSpeed;
	}

	public double getLevelSpeedScaling() {
		return this.levelSpeedScaling;
	}

	public void setLevelSpeedScaling(double levelSpeedScaling) {
		this.levelSpeedScaling = levelSpeedScaling;
	}

	public double getLegendarySpeedMultiplier() {
		return this.legendarySpeedMultiplier;
	}

	public void setLegendarySpeedMultiplier(double legendarySpeedMultiplier) {
		this.legendarySpeedMultiplier = legendarySpeedMultiplier;
	}

	public double getBossSpeedMultiplier() {
		return this.bossSpeedMultiplier;
	}

	public void setBossSpeedMultiplier(double bossSpeedMultiplier) {
		this.bossSpeedMultiplier = bossSpeedMultiplier;
	}

	public double getTargetingRange() {
		return this.targetingRange;
	}

	public void setTargetingRange(double targetingRange) {
		this.targetingRange = targetingRange;
	}

	public double getNiceCatchBonus() {
		return this.niceCatchBonus;
	}

	public void setNiceCatchBonus(double niceCatchBonus) {
		this.niceCatchBonus = niceCatchBonus;
	}

	public double getGreatCatchBonus() {
		return this.greatCatchBonus;
	}

	public void setGreatCatchBonus(double greatCatchBonus) {
		this.greatCatchBonus = greatCatchBonus;
	}

	public double getExcellentCatchBonus() {
		return this.excellentCatchBonus;
	}

	public void setExcellentCatchBonus(double excellentCatchBonus) {
		this.excellentCatchBonus = excellentCatchBonus;
	}

	public double getNiceThreshold() {
		return this.niceThreshold;
	}

	public void setNiceThreshold(double niceThreshold) {
		this.niceThreshold = niceThreshold;
	}

	public double getGreatThreshold() {
		return this.greatThreshold;
	}

	public void setGreatThreshold(double greatThreshold) {
		this.greatThreshold = greatThreshold;
	}

	public double getExcellentThreshold() {
		return this.excellentThreshold;
	}

	public void setExcellentThreshold(double excellentThreshold) {
		this.excellentThreshold = excellentThreshold;
	}

	public int getNiceColor() {
		return this.niceColor;
	}

	public void setNiceColor(int niceColor) {
		this.niceColor = niceColor;
	}

	public int getGreatColor() {
		return this.greatColor;
	}

	public void setGreatColor(int greatColor) {
		this.greatColor = greatColor;
	}

	public int getExcellentColor() {
		return this.excellentColor;
	}

	public void setExcellentColor(int excellentColor) {
		this.excellentColor = excellentColor;
	}

	public boolean showBattleLogMessages() {
		return this.showBattleLogMessages;
	}

	public void setShowBattleLogMessages(boolean showBattleLogMessages) {
		this.showBattleLogMessages = showBattleLogMessages;
	}

	public RingVisibilityMode getRingVisibilityMode() {
		return this.ringVisibilityMode;
	}

	public void setRingVisibilityMode(RingVisibilityMode ringVisibilityMode) {
		// A null value falls back to WILD_AND_BATTLE, so values set here never leave
		// allowsRingForBattleTarget's switch with null.
		this.ringVisibilityMode = ringVisibilityMode == null ? RingVisibilityMode.WILD_AND_BATTLE : ringVisibilityMode;
	}

	public boolean isRingDimensionBlacklistMode() {
		return this.ringDimensionBlacklistMode;
	}

	public void setRingDimensionBlacklistMode(boolean ringDimensionBlacklistMode) {
		this.ringDimensionBlacklistMode = ringDimensionBlacklistMode;
	}

	/**
	 * When the list was set through the setter, it is unmodifiable; edits must go through
	 * setRingDimensionWhitelist.
	 */
	public List<String> getRingDimensionWhitelist() {
		return this.ringDimensionWhitelist;
	}

	public void setRingDimensionWhitelist(List<String> ringDimensionWhitelist) {
		this.ringDimensionWhitelist = ringDimensionWhitelist == null || ringDimensionWhitelist.isEmpty()
			? List.of("*")
			: List.copyOf(ringDimensionWhitelist);
	}

	/**
	 * A null or blank id is disabled in both modes. Example in blacklist mode with ["*",
	 * "minecraft:the_nether"]: the_nether is listed, so it is disabled, while minecraft:overworld
	 * is not listed, so it is enabled. In whitelist mode, "*" enables both.
	 */
	public boolean isRingEnabledInDimension(String dimensionId) {
		if (dimensionId == null || dimensionId.isBlank()) {
			return false;
		}

		// * (also what an empty list becomes) lists every dimension as a whitelist, and none as a blacklist
		boolean listed = (this.ringDimensionWhitelist.contains("*") && !this.ringDimensionBlacklistMode)
			|| this.ringDimensionWhitelist.contains(dimensionId);
		// Blacklist mode inverts membership: a listed dimension is disabled and an unlisted one is
		// enabled.
		return this.ringDimensionBlacklistMode ? !listed : listed;
	}

	/**
	 * Returns true for a battle target under WILD_AND_BATTLE or BATTLE_ONLY, and for a wild target
	 * under WILD_AND_BATTLE or WILD_ONLY.
	 */
	public boolean allowsRingForBattleTarget(boolean inBattle) {
		return switch (this.ringVisibilityMode) {
			case WILD_AND_BATTLE -> true;
			case WILD_ONLY -> !inBattle;
			case BATTLE_ONLY -> inBattle;
		};
	}

	public double getCurveCatchBonus() {
		return this.curveCatchBonus;
	}

	public void setCurveCatchBonus(double curveCatchBonus) {
		this.curveCatchBonus = curveCatchBonus;
	}

	public int getCurveColor() {
		return this.curveColor;
	}

	public void setCurveColor(int curveColor) {
		this.curveColor = curveColor;
	}

	public String getHologramCurveMessage() {
		return this.hologramCurveMessage;
	}

	public void setHologramCurveMessage(String hologramCurveMessage) {
		this.hologramCurveMessage = hologramCurveMessage;
	}

	public double getCurveDifficultyMultiplier() {
		return this.curveDifficultyMultiplier;
	}

	public void setCurveDifficultyMultiplier(double curveDifficultyMultiplier) {
		this.curveDifficultyMultiplier = curveDifficultyMultiplier;
	}

	public double getCurveSparkleThresholdMultiplier() {
		return this.curveSparkleThresholdMultiplier;
	}

	public void setCurveSparkleThresholdMultiplier(double curveSparkleThresholdMultiplier) {
		this.curveSparkleThresholdMultiplier = curveSparkleThresholdMultiplier;
	}

	public double getRingMaxSize() {
		return this.ringMaxSize;
	}

	public void setRingMaxSize(double ringMaxSize) {
		this.ringMaxSize = ringMaxSize;
	}

	public double getRingMinSize() {
		return this.ringMinSize;
	}

	public void setRingMinSize(double ringMinSize) {
		this.ringMinSize = ringMinSize;
	}

	public String getHologramNiceMessage() {
		return this.hologramNiceMessage;
	}

	public void setHologramNiceMessage(String hologramNiceMessage) {
		this.hologramNiceMessage = hologramNiceMessage;
	}

	public String getHologramGreatMessage() {
		return this.hologramGreatMessage;
	}

	public void setHologramGreatMessage(String hologramGreatMessage) {
		this.hologramGreatMessage = hologramGreatMessage;
	}

	public String getHologramExcellentMessage() {
		return this.hologramExcellentMessage;
	}

	public void setHologramExcellentMessage(String hologramExcellentMessage) {
		this.hologramExcellentMessage = hologramExcellentMessage;
	}

	public double getHologramHeightOffset() {
		return this.hologramHeightOffset;
	}

	public void setHologramHeightOffset(double hologramHeightOffset) {
		this.hologramHeightOffset = hologramHeightOffset;
	}
}
