package com.valredor.plugin.gocatch.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class GoCatchConfig {
    private static GoCatchConfig instance;

    public static GoCatchConfig getInstance() {
        if (instance == null) {
            instance = new GoCatchConfig();
        }
        return instance;
    }

    private boolean enabled = true;

    private double baseShrinkSpeed = 1.0;
    private double levelSpeedScaling = 0.02;
    private double legendarySpeedMultiplier = 1.5;
    private double bossSpeedMultiplier = 1.75;
    private double targetingRange = 8.0;

    private double niceCatchBonus = 1.08;
    private double greatCatchBonus = 1.16;
    private double excellentCatchBonus = 1.25;

    private double niceThreshold = 1.5;
    private double greatThreshold = 0.8;
    private double excellentThreshold = 0.35;

    private int niceColor = 0x55FF55;
    private int greatColor = 0xFFA500;
    private int excellentColor = 0xFFD700;

    private boolean showBattleLogMessages = true;

    private double ringMaxSize = 1.5;
    private double ringMinSize = 0.2;

    private String hologramNiceMessage = "&a&lNICE!";
    private String hologramGreatMessage = "&6&lGREAT!";
    private String hologramExcellentMessage = "&e&lEXCELLENT!";
    private double hologramHeightOffset = 0.8;

    private Path configPath;

    private GoCatchConfig() {
    }

    public void load(Path configPath) {
        this.configPath = configPath;
        if (!Files.exists(configPath)) {
            save(configPath);
            return;
        }

        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(configPath)) {
            props.load(in);
            enabled = parseBoolean(props, "enabled", enabled);
            baseShrinkSpeed = parseDouble(props, "baseShrinkSpeed", baseShrinkSpeed);
            levelSpeedScaling = parseDouble(props, "levelSpeedScaling", levelSpeedScaling);
            legendarySpeedMultiplier = parseDouble(props, "legendarySpeedMultiplier", legendarySpeedMultiplier);
            bossSpeedMultiplier = parseDouble(props, "bossSpeedMultiplier", bossSpeedMultiplier);
            targetingRange = parseDouble(props, "targetingRange", targetingRange);
            niceCatchBonus = parseDouble(props, "niceCatchBonus", niceCatchBonus);
            greatCatchBonus = parseDouble(props, "greatCatchBonus", greatCatchBonus);
            excellentCatchBonus = parseDouble(props, "excellentCatchBonus", excellentCatchBonus);
            niceThreshold = parseDouble(props, "niceThreshold", niceThreshold);
            greatThreshold = parseDouble(props, "greatThreshold", greatThreshold);
            excellentThreshold = parseDouble(props, "excellentThreshold", excellentThreshold);
            ringMaxSize = parseDouble(props, "ringMaxSize", ringMaxSize);
            ringMinSize = parseDouble(props, "ringMinSize", ringMinSize);
            niceColor = parseColor(props, "niceColor", niceColor);
            greatColor = parseColor(props, "greatColor", greatColor);
            excellentColor = parseColor(props, "excellentColor", excellentColor);
            showBattleLogMessages = parseBoolean(props, "showBattleLogMessages", showBattleLogMessages);
            hologramNiceMessage = parseString(props, "hologramNiceMessage", hologramNiceMessage);
            hologramGreatMessage = parseString(props, "hologramGreatMessage", hologramGreatMessage);
            hologramExcellentMessage = parseString(props, "hologramExcellentMessage", hologramExcellentMessage);
            hologramHeightOffset = parseDouble(props, "hologramHeightOffset", hologramHeightOffset);
            normalizeThresholds();
        } catch (IOException ignored) {
        }
    }

    public void save() {
        if (configPath != null) {
            save(configPath);
        }
    }

    public void save(Path configPath) {
        Properties props = new Properties();
        props.setProperty("enabled", String.valueOf(enabled));
        props.setProperty("targetingRange", String.valueOf(targetingRange));
        props.setProperty("showBattleLogMessages", String.valueOf(showBattleLogMessages));

        props.setProperty("ringMaxSize", String.valueOf(ringMaxSize));
        props.setProperty("ringMinSize", String.valueOf(ringMinSize));

        props.setProperty("baseShrinkSpeed", String.valueOf(baseShrinkSpeed));
        props.setProperty("levelSpeedScaling", String.valueOf(levelSpeedScaling));
        props.setProperty("legendarySpeedMultiplier", String.valueOf(legendarySpeedMultiplier));
        props.setProperty("bossSpeedMultiplier", String.valueOf(bossSpeedMultiplier));

        props.setProperty("niceThreshold", String.valueOf(niceThreshold));
        props.setProperty("greatThreshold", String.valueOf(greatThreshold));
        props.setProperty("excellentThreshold", String.valueOf(excellentThreshold));

        props.setProperty("niceCatchBonus", String.valueOf(niceCatchBonus));
        props.setProperty("greatCatchBonus", String.valueOf(greatCatchBonus));
        props.setProperty("excellentCatchBonus", String.valueOf(excellentCatchBonus));

        props.setProperty("niceColor", toHexColor(niceColor));
        props.setProperty("greatColor", toHexColor(greatColor));
        props.setProperty("excellentColor", toHexColor(excellentColor));

        props.setProperty("hologramNiceMessage", hologramNiceMessage);
        props.setProperty("hologramGreatMessage", hologramGreatMessage);
        props.setProperty("hologramExcellentMessage", hologramExcellentMessage);
        props.setProperty("hologramHeightOffset", String.valueOf(hologramHeightOffset));

        try {
            Files.createDirectories(configPath.getParent());
            try (OutputStream out = Files.newOutputStream(configPath)) {
                props.store(out, """
Cobblemon Go Catch Configuration

=== GENERAL ===
enabled=true/false - Turn the mod on/off
targetingRange - How far you can target Pokemon (blocks)
showBattleLogMessages - Show throw quality in action bar

=== RING BEHAVIOR ===
ringMaxSize/ringMinSize - Size limits for the capture ring
baseShrinkSpeed - How fast the ring shrinks (higher=faster)
levelSpeedScaling - Extra speed per Pokemon level
legendarySpeedMultiplier - Speed boost for legendary Pokemon
bossSpeedMultiplier - Speed boost for boss Pokemon

=== THROW QUALITY ===
Thresholds define when Nice/Great/Excellent triggers (smaller ring = better)
niceThreshold/greatThreshold/excellentThreshold

=== CATCH BONUSES ===
Catch bonus multipliers for quality throws (applied on failed captures)
niceCatchBonus/greatCatchBonus/excellentCatchBonus

=== COLORS (Hex RRGGBB) ===
niceColor/greatColor/excellentColor

=== HOLOGRAM ===
Customize the floating text when you make a quality throw
Use & for color codes (e.g., &a for green, &6 for gold)
""");
            }
        } catch (IOException ignored) {
        }
    }

    private void normalizeThresholds() {
        if (ringMaxSize < ringMinSize) {
            double temp = ringMaxSize;
            ringMaxSize = ringMinSize;
            ringMinSize = temp;
        }
        niceThreshold = clamp(niceThreshold, ringMinSize, ringMaxSize);
        greatThreshold = clamp(greatThreshold, ringMinSize, niceThreshold);
        excellentThreshold = clamp(excellentThreshold, ringMinSize, greatThreshold);
    }

    private static boolean parseBoolean(Properties props, String key, boolean fallback) {
        String value = props.getProperty(key);
        if (value == null) {
            return fallback;
        }
        return Boolean.parseBoolean(value.trim());
    }

    private static double parseDouble(Properties props, String key, double fallback) {
        String value = props.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static int parseColor(Properties props, String key, int fallback) {
        String raw = props.getProperty(key);
        if (raw == null) {
            return fallback;
        }
        String normalized = raw.trim().replace("#", "");
        if (normalized.startsWith("0x") || normalized.startsWith("0X")) {
            normalized = normalized.substring(2);
        }
        try {
            return Integer.parseInt(normalized, 16) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
            try {
                return Integer.parseInt(raw.trim()) & 0xFFFFFF;
            } catch (NumberFormatException ignoredAgain) {
                return fallback;
            }
        }
    }

    private static String toHexColor(int color) {
        String value = Integer.toHexString(color & 0xFFFFFF).toUpperCase();
        return String.format("%6s", value).replace(' ', '0');
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String parseString(Properties props, String key, String fallback) {
        String value = props.getProperty(key);
        if (value == null) {
            return fallback;
        }
        return value.trim();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getBaseShrinkSpeed() {
        return baseShrinkSpeed;
    }

    public void setBaseShrinkSpeed(double baseShrinkSpeed) {
        this.baseShrinkSpeed = baseShrinkSpeed;
    }

    public double getLevelSpeedScaling() {
        return levelSpeedScaling;
    }

    public void setLevelSpeedScaling(double levelSpeedScaling) {
        this.levelSpeedScaling = levelSpeedScaling;
    }

    public double getLegendarySpeedMultiplier() {
        return legendarySpeedMultiplier;
    }

    public void setLegendarySpeedMultiplier(double legendarySpeedMultiplier) {
        this.legendarySpeedMultiplier = legendarySpeedMultiplier;
    }

    public double getBossSpeedMultiplier() {
        return bossSpeedMultiplier;
    }

    public void setBossSpeedMultiplier(double bossSpeedMultiplier) {
        this.bossSpeedMultiplier = bossSpeedMultiplier;
    }

    public double getTargetingRange() {
        return targetingRange;
    }

    public void setTargetingRange(double targetingRange) {
        this.targetingRange = targetingRange;
    }

    public double getNiceCatchBonus() {
        return niceCatchBonus;
    }

    public void setNiceCatchBonus(double niceCatchBonus) {
        this.niceCatchBonus = niceCatchBonus;
    }

    public double getGreatCatchBonus() {
        return greatCatchBonus;
    }

    public void setGreatCatchBonus(double greatCatchBonus) {
        this.greatCatchBonus = greatCatchBonus;
    }

    public double getExcellentCatchBonus() {
        return excellentCatchBonus;
    }

    public void setExcellentCatchBonus(double excellentCatchBonus) {
        this.excellentCatchBonus = excellentCatchBonus;
    }

    public double getNiceThreshold() {
        return niceThreshold;
    }

    public void setNiceThreshold(double niceThreshold) {
        this.niceThreshold = niceThreshold;
    }

    public double getGreatThreshold() {
        return greatThreshold;
    }

    public void setGreatThreshold(double greatThreshold) {
        this.greatThreshold = greatThreshold;
    }

    public double getExcellentThreshold() {
        return excellentThreshold;
    }

    public void setExcellentThreshold(double excellentThreshold) {
        this.excellentThreshold = excellentThreshold;
    }

    public int getNiceColor() {
        return niceColor;
    }

    public void setNiceColor(int niceColor) {
        this.niceColor = niceColor;
    }

    public int getGreatColor() {
        return greatColor;
    }

    public void setGreatColor(int greatColor) {
        this.greatColor = greatColor;
    }

    public int getExcellentColor() {
        return excellentColor;
    }

    public void setExcellentColor(int excellentColor) {
        this.excellentColor = excellentColor;
    }

    public boolean showBattleLogMessages() {
        return showBattleLogMessages;
    }

    public void setShowBattleLogMessages(boolean showBattleLogMessages) {
        this.showBattleLogMessages = showBattleLogMessages;
    }

    public double getRingMaxSize() {
        return ringMaxSize;
    }

    public void setRingMaxSize(double ringMaxSize) {
        this.ringMaxSize = ringMaxSize;
    }

    public double getRingMinSize() {
        return ringMinSize;
    }

    public void setRingMinSize(double ringMinSize) {
        this.ringMinSize = ringMinSize;
    }

    public String getHologramNiceMessage() {
        return hologramNiceMessage;
    }

    public void setHologramNiceMessage(String hologramNiceMessage) {
        this.hologramNiceMessage = hologramNiceMessage;
    }

    public String getHologramGreatMessage() {
        return hologramGreatMessage;
    }

    public void setHologramGreatMessage(String hologramGreatMessage) {
        this.hologramGreatMessage = hologramGreatMessage;
    }

    public String getHologramExcellentMessage() {
        return hologramExcellentMessage;
    }

    public void setHologramExcellentMessage(String hologramExcellentMessage) {
        this.hologramExcellentMessage = hologramExcellentMessage;
    }

    public double getHologramHeightOffset() {
        return clamp(hologramHeightOffset, 0.0, 10.0);
    }

    public void setHologramHeightOffset(double hologramHeightOffset) {
        this.hologramHeightOffset = hologramHeightOffset;
    }
}
