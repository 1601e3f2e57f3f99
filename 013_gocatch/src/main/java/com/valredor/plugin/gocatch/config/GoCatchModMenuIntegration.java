package com.valredor.plugin.gocatch.config;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * ModMenu integration - creates the configuration screen.
 */
public class GoCatchModMenuIntegration {

    public static class_437 createConfigScreen(class_437 parent) {
        return new GoCatchConfigScreen(parent);
    }

    public static class GoCatchConfigScreen extends class_437 {
        private final class_437 parent;
        private GoCatchConfig config;
        private int scrollOffset = 0;
        private int maxScroll = 0;

        // Config values for editing
        private boolean enabled;
        private boolean showBattleLogMessages;
        private double targetingRange;
        private double baseShrinkSpeed;
        private double levelSpeedScaling;
        private double legendarySpeedMultiplier;
        private double bossSpeedMultiplier;
        private double ringMaxSize;
        private double ringMinSize;
        private double niceThreshold;
        private double greatThreshold;
        private double excellentThreshold;
        private double niceCatchBonus;
        private double greatCatchBonus;
        private double excellentCatchBonus;
        private int niceColor;
        private int greatColor;
        private int excellentColor;
        private double hologramHeightOffset;

        public GoCatchConfigScreen(class_437 parent) {
            super(class_2561.method_43470("Cobblemon Go Catch Config"));
            this.parent = parent;
        }

        @Override
        protected void method_25426() {
            this.config = GoCatchConfig.getInstance();
            loadConfigValues();

            int startY = 30 - scrollOffset;
            int rowHeight = 22;
            int leftX = 20;
            int rightX = this.field_22789 / 2 + 10;
            int sliderWidth = Math.min(150, (this.field_22789 - 60) / 2);

            // === General Section ===
            startY = addSectionHeader("General", leftX, startY);
            startY = addToggle(leftX, startY, "Mod Enabled", enabled, v -> enabled = v);
            startY = addToggle(leftX, startY, "Action Bar Messages", showBattleLogMessages, v -> showBattleLogMessages = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Target Range", 4.0, 16.0, targetingRange,
                v -> targetingRange = v);
            startY += 10;

            // === Ring Behavior ===
            startY = addSectionHeader("Ring Behavior", leftX, startY);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Shrink Speed", 0.1, 5.0, baseShrinkSpeed,
                v -> baseShrinkSpeed = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Level Scaling", 0.0, 0.1, levelSpeedScaling,
                v -> levelSpeedScaling = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Legendary Mult", 1.0, 3.0, legendarySpeedMultiplier,
                v -> legendarySpeedMultiplier = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Boss Mult", 1.0, 3.0, bossSpeedMultiplier,
                v -> bossSpeedMultiplier = v);
            startY += 10;

            // === Ring Size ===
            startY = addSectionHeader("Ring Size", leftX, startY);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Max Size", 0.5, 3.0, ringMaxSize,
                v -> ringMaxSize = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Min Size", 0.1, 1.0, ringMinSize,
                v -> ringMinSize = v);
            startY += 10;

            // === Throw Thresholds ===
            startY = addSectionHeader("Throw Thresholds (smaller = harder)", leftX, startY);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Nice", 0.2, 1.5, niceThreshold,
                v -> niceThreshold = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Great", 0.2, 1.5, greatThreshold,
                v -> greatThreshold = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Excellent", 0.1, 1.0, excellentThreshold,
                v -> excellentThreshold = v);
            startY += 10;

            // === Catch Bonuses ===
            startY = addSectionHeader("Catch Bonuses (rescue chance)", leftX, startY);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Nice Bonus", 1.0, 2.0, niceCatchBonus,
                v -> niceCatchBonus = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Great Bonus", 1.0, 2.0, greatCatchBonus,
                v -> greatCatchBonus = v);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Excellent Bonus", 1.0, 2.0, excellentCatchBonus,
                v -> excellentCatchBonus = v);
            startY += 10;

            // === Color Settings ===
            startY = addSectionHeader("Colors (click to cycle)", leftX, startY);
            startY = addColorButton(leftX, startY, "Nice Color", niceColor, v -> niceColor = v);
            startY = addColorButton(leftX, startY, "Great Color", greatColor, v -> greatColor = v);
            startY = addColorButton(leftX, startY, "Excellent Color", excellentColor, v -> excellentColor = v);
            startY += 10;

            // === Hologram Settings ===
            startY = addSectionHeader("Hologram", leftX, startY);
            startY = addDoubleSlider(leftX, startY, sliderWidth, "Height Offset", 0.0, 5.0, hologramHeightOffset,
                v -> hologramHeightOffset = v);

            // Calculate max scroll
            this.maxScroll = Math.max(0, startY + scrollOffset - this.field_22790 + 60);

            // Save/Cancel buttons at bottom
            int bottomY = this.field_22790 - 25;
            this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> {
                saveAndClose();
            }).method_46434(this.field_22789 / 2 - 100, bottomY, 95, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> {
                closeScreen();
            }).method_46434(this.field_22789 / 2 + 5, bottomY, 95, 20).method_46431());
        }

        private int addSectionHeader(String title, int x, int y) {
            // Rows outside the visible area still take up their space
            if (y < 20 || y > this.field_22790 - 40) return y + 18;
            final int finalY = y;
            this.method_37060(new class_4068() {
                @Override
                public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
                    if (finalY >= 20 && finalY <= GoCatchConfigScreen.this.field_22790 - 40) {
                        context.method_27535(GoCatchConfigScreen.this.field_22793,
                            class_2561.method_43470("=== " + title + " ==="), x, finalY, 0xFFFF00);
                    }
                }
            });
            return y + 18;
        }

        private int addToggle(int x, int y, String label, boolean current, Consumer<Boolean> onChange) {
            if (y < 20 || y > this.field_22790 - 40) return y + 22;
            final boolean[] state = {current};
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470(label + ": " + (current ? "ON" : "OFF")),
                button -> {
                    state[0] = !state[0];
                    onChange.accept(state[0]);
                    button.method_25355(class_2561.method_43470(label + ": " + (state[0] ? "ON" : "OFF")));
                }
            ).method_46434(x, y, 200, 20).method_46431());
            return y + 22;
        }

        private int addDoubleSlider(int x, int y, int width, String label, double min, double max, double current,
                                    Consumer<Double> onChange) {
            if (y < 20 || y > this.field_22790 - 40) return y + 22;
            this.method_37063(new class_357(
                x, y, width, 20,
                class_2561.method_43470(String.format("%s: %.2f", label, current)),
                (current - min) / (max - min)
            ) {
                @Override
                protected void method_25346() {
                    double value = min + (max - min) * this.field_22753;
                    this.method_25355(class_2561.method_43470(String.format("%s: %.2f", label, value)));
                }

                @Override
                protected void method_25344() {
                    double value = min + (max - min) * this.field_22753;
                    onChange.accept(value);
                }
            });
            return y + 22;
        }

        private int addColorButton(int x, int y, String label, int currentColor, Consumer<Integer> onChange) {
            if (y < 20 || y > this.field_22790 - 40) return y + 22;
            // Simple color cycling
            int[] colors = {0x55FF55, 0xFFA500, 0xFFD700, 0xFF5555, 0x5555FF, 0xFF55FF, 0x55FFFF, 0xFFFFFF};
            String[] colorNames = {"Green", "Orange", "Gold", "Red", "Blue", "Pink", "Cyan", "White"};

            // Find current index
            int currentIdx = 0;
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == currentColor) {
                    currentIdx = i;
                    break;
                }
            }
            final int[] selectedIdx = {currentIdx};

            this.method_37063(class_4185.method_46430(
                class_2561.method_43470(label + ": " + colorNames[selectedIdx[0]]),
                button -> {
                    selectedIdx[0] = (selectedIdx[0] + 1) % colors.length;
                    onChange.accept(colors[selectedIdx[0]]);
                    button.method_25355(class_2561.method_43470(label + ": " + colorNames[selectedIdx[0]]));
                }
            ).method_46434(x, y, 200, 20).method_46431());
            return y + 22;
        }

        private void loadConfigValues() {
            this.enabled = config.isEnabled();
            this.showBattleLogMessages = config.showBattleLogMessages();
            this.targetingRange = config.getTargetingRange();
            this.baseShrinkSpeed = config.getBaseShrinkSpeed();
            this.levelSpeedScaling = config.getLevelSpeedScaling();
            this.legendarySpeedMultiplier = config.getLegendarySpeedMultiplier();
            this.bossSpeedMultiplier = config.getBossSpeedMultiplier();
            this.ringMaxSize = config.getRingMaxSize();
            this.ringMinSize = config.getRingMinSize();
            this.niceThreshold = config.getNiceThreshold();
            this.greatThreshold = config.getGreatThreshold();
            this.excellentThreshold = config.getExcellentThreshold();
            this.niceCatchBonus = config.getNiceCatchBonus();
            this.greatCatchBonus = config.getGreatCatchBonus();
            this.excellentCatchBonus = config.getExcellentCatchBonus();
            this.niceColor = config.getNiceColor();
            this.greatColor = config.getGreatColor();
            this.excellentColor = config.getExcellentColor();
            this.hologramHeightOffset = config.getHologramHeightOffset();
        }

        private void saveAndClose() {
            config.setEnabled(enabled);
            config.setShowBattleLogMessages(showBattleLogMessages);
            config.setTargetingRange(targetingRange);
            config.setBaseShrinkSpeed(baseShrinkSpeed);
            config.setLevelSpeedScaling(levelSpeedScaling);
            config.setLegendarySpeedMultiplier(legendarySpeedMultiplier);
            config.setBossSpeedMultiplier(bossSpeedMultiplier);
            config.setRingMaxSize(ringMaxSize);
            config.setRingMinSize(ringMinSize);
            config.setNiceThreshold(niceThreshold);
            config.setGreatThreshold(greatThreshold);
            config.setExcellentThreshold(excellentThreshold);
            config.setNiceCatchBonus(niceCatchBonus);
            config.setGreatCatchBonus(greatCatchBonus);
            config.setExcellentCatchBonus(excellentCatchBonus);
            config.setNiceColor(niceColor);
            config.setGreatColor(greatColor);
            config.setExcellentColor(excellentColor);
            config.setHologramHeightOffset(hologramHeightOffset);
            config.save();
            closeScreen();
        }

        private void closeScreen() {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(parent);
            }
        }

        @Override
        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            int newScroll = scrollOffset - (int)(verticalAmount * 20);
            this.scrollOffset = Math.max(0, Math.min(maxScroll, newScroll));
            this.method_41843();
            return true;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            this.method_25420(context, mouseX, mouseY, delta);
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
            super.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
