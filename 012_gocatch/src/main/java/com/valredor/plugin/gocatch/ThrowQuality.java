/*
 * Rates a throw and maps each rating to a capture multiplier, a display name and a color; when a
 * config is given, its values take the place of the built-in constants.
 */
package com.valredor.plugin.gocatch;

import com.valredor.plugin.gocatch.config.GoCatchConfig;

public enum ThrowQuality {
    NONE(1.00, "Normal Throw"),
    NICE(1.10, "Nice Throw!"),
    GREAT(1.20, "Great Throw!"),
    EXCELLENT(1.30, "Excellent Throw!"),
    CURVE(1.20, "Curve Ball!");

    private final double catchBonus;
    private final String displayName;

    ThrowQuality(double catchBonus, String displayName) {
        this.catchBonus = catchBonus;
        this.displayName = displayName;
    }

    public double getCatchBonus() {
        return catchBonus;
    }

    /**
     * With a config, every rating except NONE reads its bonus from the config, while NONE stays at
     * 1.00; without one, the constructor constants are used.
     */
    public double getCatchBonus(GoCatchConfig config) {
        if (config == null) {
            return getCatchBonus();
        }

        return switch (this) {
            case NONE -> 1.00;
            case NICE -> config.getNiceCatchBonus();
            case GREAT -> config.getGreatCatchBonus();
            case EXCELLENT -> config.getExcellentCatchBonus();
            case CURVE -> config.getCurveCatchBonus();
        };
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Thresholds are checked from the strictest up, so a smaller ring rates better, and a size
     * equal to a threshold gets that tier. With thresholds 0.3, 0.6 and 0.9, a size of 0.5 gives
     * GREAT and 0.95 gives NONE. CURVE is never returned here.
     */
    public static ThrowQuality fromRingSize(double ringSize, GoCatchConfig config) {
        if (ringSize <= config.getExcellentThreshold()) {
            return EXCELLENT;
        } else if (ringSize <= config.getGreatThreshold()) {
            return GREAT;
        } else if (ringSize <= config.getNiceThreshold()) {
            return NICE;
        }
        return NONE;
    }

    /**
     * Matches the exact constant name through valueOf; null or any other string gives NONE instead
     * of an exception.
     */
    public static ThrowQuality fromName(String value) {
        if (value == null) {
            return NONE;
        }

        try {
            return valueOf(value);
        } catch (IllegalArgumentException ignored) {
            return NONE;
        }
    }

    /**
     * NONE falls through to the default white.
     */
    public int getColor(GoCatchConfig config) {
        return switch (this) {
            case NICE -> config.getNiceColor();
            case GREAT -> config.getGreatColor();
            case EXCELLENT -> config.getExcellentColor();
            case CURVE -> config.getCurveColor();
            default -> 0xFFFFFF;
        };
    }

    public boolean isCurveBall() {
        return this == CURVE;
    }
}
