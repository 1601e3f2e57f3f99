package com.valredor.plugin.gocatch;

import com.valredor.plugin.gocatch.config.GoCatchConfig;

public enum ThrowQuality {
    NONE(1.0, "Normal Throw"),
    NICE(1.1, "Nice Throw!"),
    GREAT(1.2, "Great Throw!"),
    EXCELLENT(1.3, "Excellent Throw!");
    
    private final double catchBonus;
    private final String displayName;
    
    ThrowQuality(double catchBonus, String displayName) {
        this.catchBonus = catchBonus;
        this.displayName = displayName;
    }
    
    public double getCatchBonus() {
        return catchBonus;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public static ThrowQuality fromRingSize(double ringSize, GoCatchConfig config) {
        if (ringSize <= config.getExcellentThreshold()) return EXCELLENT;
        if (ringSize <= config.getGreatThreshold()) return GREAT;

        return NICE;
    }
    
    public static ThrowQuality fromName(String name) {
        if (name == null) return NONE;
        try {
            return ThrowQuality.valueOf(name);
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
    
    public int getColor(GoCatchConfig config) {
        return switch (this) {
            case NICE -> config.getNiceColor();
            case GREAT -> config.getGreatColor();
            case EXCELLENT -> config.getExcellentColor();
            default -> 0xFFFFFF;
        };
    }
}
