/*
 * Builds an in-game settings screen that edits the mod's config through schema fields grouped into
 * tabs. Pending edits live in two maps keyed by field key: text values and boolean values. Each
 * widget change writes into these maps and then calls revalidate. Revalidate has the schema check
 * the whole set and enables Apply only when no field reports an error. Apply copies the validated
 * config into the shared instance, saves it, reloads it and refills the maps, while Reload File
 * and Reset Defaults refill them from disk or from a fresh config. Tab switches, scrolling and
 * status changes rebuild all widgets from the pending maps, so unsaved edits survive each rebuild.
 */
package com.valredor.plugin.gocatch.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Entry point that hands back a new config screen; the given screen is kept and reopened when this
 * one closes.
 */
public class GoCatchModMenuIntegration {
    public static class_437 createConfigScreen(class_437 parent) {
        return new GoCatchConfigScreen(parent);
    }

    /**
     * Scrollable editor screen that keeps the pending values, the validation result and the layout
     * state across widget rebuilds.
     */
    public static class GoCatchConfigScreen extends class_437 {
        /**
         * Schema keys of the fields that get a custom control or layout; if a key stops matching
         * the schema, that field silently falls back to the generic row layout.
         */
        private static final String DIMENSION_MODE_KEY = "ringDimensionBlacklistMode";
        private static final String RING_VISIBILITY_MODE_KEY = "ringVisibilityMode";
        private static final String DIMENSION_WHITELIST_KEY = "ringDimensionWhitelist";
        /**
         * Placeholder shown inside the whitelist box only while its text is blank.
         */
        private static final String DIMENSION_WHITELIST_HINT = "* or minecraft:overworld, cobblemon:ultra_space";

        /**
         * Layout metrics in pixels; contentTop and contentBottom are derived from these in three
         * places (setup, render, hit test), which must stay consistent.
         */
        private static final int PANEL_MARGIN = 18;
        private static final int HEADER_HEIGHT = 34;
        private static final int TAB_HEIGHT = 24;
        private static final int FOOTER_HEIGHT = 38;
        /**
         * Every field row takes this fixed height, so row positions and the scroll range are
         * simple multiples of it.
         */
        private static final int ENTRY_HEIGHT = 78;
        private static final int SCROLL_STEP = 28;

        private final class_437 parent;
        /**
         * Working copy of every non-boolean field as raw text, including the ring visibility mode;
         * it outlives widget rebuilds, which is what keeps unsaved edits when the tab changes.
         */
        private final Map<String, String> textValues = new LinkedHashMap<>();
        private final Map<String, Boolean> booleanValues = new LinkedHashMap<>();
        /**
         * Only the text boxes built in the current layout, keyed by field key; revalidate
         * recolours them and the colour swatches read their live text.
         */
        private final Map<String, class_342> textFields = new LinkedHashMap<>();
        /**
         * Tab and footer buttons, which sit outside the clipped content area and are therefore
         * redrawn separately after clipping ends.
         */
        private final List<class_339> chromeWidgets = new ArrayList<>();
        /**
         * Layout of each row placed in the current layout, used every frame to draw row
         * backgrounds, labels and swatches.
         */
        private final List<VisibleField> visibleFields = new ArrayList<>();

        private GoCatchConfig config;
        private GoCatchConfigSchema.Tab activeTab = GoCatchConfigSchema.Tab.GENERAL;
        /**
         * Starts with an empty error map so errors() can be queried before the first real
         * validation runs.
         */
        private GoCatchConfigSchema.EditorValidation editorValidation =
            new GoCatchConfigSchema.EditorValidation(new GoCatchConfig(), Map.of());
        private class_4185 applyButton;
        private int scrollOffset;
        /**
         * Largest scroll offset for the active tab; 0 means everything fits and scrolling is
         * ignored.
         */
        private int maxScroll;
        /**
         * Only the first setup re-reads the file; later rebuilds must not, or they would overwrite
         * pending edits.
         */
        private boolean reloadFromDiskOnInit = true;
        private String statusMessage = "";
        private int statusColor = 0xB6C2CF;

        public GoCatchConfigScreen(class_437 parent) {
            super(class_2561.method_43470("Cobblemon Go Catch Config"));
            this.parent = parent;
        }

        @Override
        protected void method_25426() {
            // Setup runs again on every rebuild, so these lists are cleared first; otherwise they
            // would keep references to widgets from the previous layout.
            super.method_25426();
            this.textFields.clear();
            this.chromeWidgets.clear();
            this.visibleFields.clear();

            this.config = GoCatchConfig.getInstance();
            // First open: reload the file so the editor starts from what is on disk, not from an
            // older in-memory state.
            if (this.reloadFromDiskOnInit) {
                this.config.reload();
                this.populateFromConfig(this.config);
                this.reloadFromDiskOnInit = false;
            } else if (this.textValues.isEmpty() && this.booleanValues.isEmpty()) {
                this.populateFromConfig(this.config);
            }

            int panelX = this.getPanelX();
            int panelY = this.getPanelY();
            int panelWidth = this.getPanelWidth();
            // With a 240 px tall window, panelY is 16, so contentTop = 16 + 34 + 24 + 20 = 94 and
            // contentBottom = 16 + 208 - 38 - 16 = 170.
            int contentTop = panelY + HEADER_HEIGHT + TAB_HEIGHT + 20;
            int contentBottom = panelY + this.getPanelHeight() - FOOTER_HEIGHT - 16;

            this.buildTabButtons(panelX, panelY + HEADER_HEIGHT + 8, panelWidth);
            this.buildVisibleFields(panelX, panelWidth, contentTop, contentBottom);
            this.buildFooterButtons(panelX, panelY + this.getPanelHeight() - FOOTER_HEIGHT - 4, panelWidth);
            // Runs after the footer is built so the Apply button exists and receives its enabled
            // state from the current values.
            this.revalidate();
        }

        /**
         * Returns to the screen that opened this one; pending edits that were not applied are
         * dropped.
         */
        @Override
        public void method_25419() {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }

        /**
         * Returning false keeps the game running while the editor is open.
         */
        @Override
        public boolean method_25421() {
            return false;
        }

        @Override
        public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
            // Draw nothing so whatever is behind the panel stays visible.
        }

        /**
         * Consumes wheel input only when the content can scroll and the pointer is over the field
         * area; otherwise default handling applies.
         */
        @Override
        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (this.maxScroll <= 0 || !this.isInsideContentArea(mouseX, mouseY)) {
                return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            }

            // One notch up (verticalAmount 1.0) lowers the offset by 28; at offset 10 that gives
            // -18, clamped to 0.
            int newScroll = clamp(this.scrollOffset - (int) (verticalAmount * SCROLL_STEP), 0, this.maxScroll);
            if (newScroll != this.scrollOffset) {
                this.scrollOffset = newScroll;
                // The screen is rebuilt because every row's widget position depends on
                // scrollOffset.
                this.method_41843();
                return true;
            }

            // Already at a limit, so the event is passed on instead of being claimed.
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
            // Faint translucent gradient over the whole window, keeping the world behind visible.
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0x14070D16, 0x220B1524);

            int panelX = this.getPanelX();
            int panelY = this.getPanelY();
            int panelWidth = this.getPanelWidth();
            int panelHeight = this.getPanelHeight();
            int contentTop = panelY + HEADER_HEIGHT + TAB_HEIGHT + 20;
            int contentBottom = panelY + panelHeight - FOOTER_HEIGHT - 16;

            context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xD20F1726);
            // The accent colour is forced fully opaque by setting the alpha byte.
            context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 4, this.activeTab.getAccentColor() | 0xFF000000);
            context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF314256);
            context.method_27535(this.field_22793, this.field_22785, panelX + PANEL_MARGIN, panelY + 10, 0xFFF8FAFC);
            context.method_27535(
                this.field_22793,
                class_2561.method_43470("File and Mod Menu stay in sync on reload and apply."),
                panelX + PANEL_MARGIN,
                panelY + 22,
                0xFF93A4B8
            );

            // Clip to the content area so rows scrolled partly out of view are cut off at its
            // edges.
            context.method_44379(
                panelX + PANEL_MARGIN - 8,
                contentTop,
                panelX + panelWidth - PANEL_MARGIN - 12,
                contentBottom
            );

            this.drawVisibleFieldLabels(context, panelX, panelWidth);
            // Draws all child widgets, including the tab and footer buttons, which are clipped
            // away here because they lie outside the content area.
            super.method_25394(context, mouseX, mouseY, deltaTicks);
            // Swatches are drawn after the widgets so they appear on top of the row.
            this.drawColorSwatches(context);
            context.method_44380();

            // After clipping ends, the tab and footer buttons are drawn again so they appear in
            // full.
            this.renderChromeWidgets(context, mouseX, mouseY, deltaTicks);
            this.drawScrollbar(context, panelX + panelWidth - 10, contentTop, contentBottom);

            if (!this.statusMessage.isBlank()) {
                context.method_27535(
                    this.field_22793,
                    class_2561.method_43470(this.statusMessage),
                    panelX + PANEL_MARGIN,
                    panelY + panelHeight - FOOTER_HEIGHT - 18,
                    this.statusColor
                );
            }
        }

        /**
         * Splits the width evenly between tabs; with a 288 px panel and three tabs, (252 - 12) / 3
         * = 80 px each.
         */
        private void buildTabButtons(int panelX, int y, int panelWidth) {
            GoCatchConfigSchema.Tab[] tabs = GoCatchConfigSchema.Tab.values();
            int tabGap = 6;
            int availableWidth = panelWidth - (PANEL_MARGIN * 2);
            int tabWidth = (availableWidth - (tabGap * (tabs.length - 1))) / tabs.length;

            for (int i = 0; i < tabs.length; i++) {
                GoCatchConfigSchema.Tab tab = tabs[i];
                int x = panelX + PANEL_MARGIN + (i * (tabWidth + tabGap));
                class_4185 button = class_4185.method_46430(class_2561.method_43470(tab.getTitle()), ignored -> {
                    // Switching tabs resets the scroll and clears the status line, then rebuilds
                    // to show that tab's fields.
                    this.activeTab = tab;
                    this.scrollOffset = 0;
                    this.statusMessage = "";
                    this.method_41843();
                }).method_46434(x, y, tabWidth, TAB_HEIGHT).method_46431();
                // The active tab's button is disabled, which marks it as selected and makes
                // clicking it a no-op.
                button.field_22763 = tab != this.activeTab;
                this.method_37063(button);
                this.chromeWidgets.add(button);
            }
        }

        private void buildVisibleFields(int panelX, int panelWidth, int contentTop, int contentBottom) {
            List<GoCatchConfigSchema.Field<?>> fields = GoCatchConfigSchema.fieldsForTab(this.activeTab);
            int availableHeight = contentBottom - contentTop;
            // Scroll range is total row height minus visible height; five rows (390 px) in a 76 px
            // area give maxScroll 314.
            this.maxScroll = Math.max(0, (fields.size() * ENTRY_HEIGHT) - availableHeight);
            // Re-clamp because the new tab or window size may have a smaller range than the old
            // offset.
            this.scrollOffset = clamp(this.scrollOffset, 0, this.maxScroll);

            int labelX = panelX + PANEL_MARGIN;

            for (int index = 0; index < fields.size(); index++) {
                GoCatchConfigSchema.Field<?> field = fields.get(index);
                int rowY = contentTop + (index * ENTRY_HEIGHT) - this.scrollOffset;
                // Rows fully above or below the area get no widgets; partly visible rows are kept
                // and clipped by the scissor.
                if (rowY + ENTRY_HEIGHT < contentTop || rowY > contentBottom) {
                    continue;
                }

                int inputWidth = resolveInputWidth(field, panelWidth);
                // The extra 18 px left of the panel edge leaves room for the 18 px colour swatch
                // drawn after the input.
                int inputX = panelX + panelWidth - PANEL_MARGIN - inputWidth - 18;

                this.visibleFields.add(new VisibleField(field, labelX, rowY, inputX, inputWidth));
                // Ring visibility is tested first because it is stored as text but edited as a
                // cycling button, not a text box.
                if (isRingVisibilityModeField(field)) {
                    this.buildRingVisibilityButton(field, inputX, resolveControlY(field, rowY), inputWidth);
                } else if (field.getKind() == GoCatchConfigSchema.FieldKind.BOOLEAN) {
                    this.buildBooleanButton(field, inputX, resolveControlY(field, rowY), inputWidth);
                } else {
                    this.buildTextField(field, inputX, resolveControlY(field, rowY), inputWidth);
                }
            }
        }

        /**
         * Cycles the ring visibility mode on each click and stores the new mode's serialized name
         * as text, so validation handles it like any other text field.
         */
        private void buildRingVisibilityButton(GoCatchConfigSchema.Field<?> field, int x, int y, int width) {
            GoCatchConfig.RingVisibilityMode current = this.readRingVisibilityMode(field);
            class_4185 button = class_4185
                .method_46430(formatRingVisibilityModeText(current), widget -> {
                    // Reads the mode from the pending text, not from the captured label, so
                    // repeated clicks keep advancing.
                    GoCatchConfig.RingVisibilityMode updated = nextRingVisibilityMode(this.readRingVisibilityMode(field));
                    this.textValues.put(field.getKey(), updated.getSerializedName());
                    widget.method_25355(formatRingVisibilityModeText(updated));
                    this.revalidate();
                })
                .method_46434(x, y, width, 20)
                .method_46431();

            this.method_37063(button);
        }

        /**
         * Toggle for a boolean field; the value captured at build time is used only if the map has
         * no entry for the key.
         */
        private void buildBooleanButton(GoCatchConfigSchema.Field<?> field, int x, int y, int width) {
            boolean current = this.booleanValues.getOrDefault(field.getKey(), readBooleanValue(field, this.config));
            class_4185 button = class_4185
                .method_46430(formatBooleanButtonText(field, current), widget -> {
                    boolean updated = !this.booleanValues.getOrDefault(field.getKey(), current);
                    this.booleanValues.put(field.getKey(), updated);
                    widget.method_25355(formatBooleanButtonText(field, updated));
                    this.revalidate();
                })
                .method_46434(x, y, width, 20)
                .method_46431();

            this.method_37063(button);
        }

        /**
         * Text box bound to the pending text value; each keystroke updates the map, the whitelist
         * hint and the validation state.
         */
        private void buildTextField(GoCatchConfigSchema.Field<?> field, int x, int y, int width) {
            class_342 widget = new class_342(
                this.field_22793,
                x,
                y,
                width,
                20,
                class_2561.method_43470(field.getLabel())
            );
            // The dimension whitelist can hold a long list, so it allows 512 characters instead of
            // 256.
            widget.method_1880(isDimensionWhitelistField(field) ? 512 : 256);
            // If no pending text exists for the key, the box shows the schema's formatted default.
            String currentValue = this.textValues.getOrDefault(field.getKey(), field.formatDefaultValue());
            widget.method_1852(currentValue);
            updateFieldSuggestion(widget, field, currentValue);
            widget.method_1863(value -> {
                this.textValues.put(field.getKey(), value);
                updateFieldSuggestion(widget, field, value);
                this.revalidate();
            });
            this.method_37063(widget);
            this.textFields.put(field.getKey(), widget);
        }

        /**
         * Four equal buttons with three 6 px gaps; a 288 px panel gives (288 - 36 - 18) / 4 = 58
         * px each.
         */
        private void buildFooterButtons(int panelX, int y, int panelWidth) {
            int gap = 6;
            int width = (panelWidth - (PANEL_MARGIN * 2) - (gap * 3)) / 4;
            int x = panelX + PANEL_MARGIN;

            this.applyButton = class_4185.method_46430(class_2561.method_43470("Apply"), ignored -> this.applyChanges())
                .method_46434(x, y, width, 20)
                .method_46431();
            // Uses the last validation result; the revalidate call at the end of setup then
            // refreshes it from the current values.
            this.applyButton.field_22763 = this.editorValidation.errors().isEmpty();
            this.method_37063(this.applyButton);
            this.chromeWidgets.add(this.applyButton);

            class_4185 reloadButton = class_4185.method_46430(class_2561.method_43470("Reload File"), ignored -> this.reloadFromDisk())
                .method_46434(x + (width + gap), y, width, 20)
                .method_46431();
            this.method_37063(reloadButton);
            this.chromeWidgets.add(reloadButton);

            class_4185 resetButton = class_4185.method_46430(class_2561.method_43470("Reset Defaults"), ignored -> this.resetToDefaults())
                .method_46434(x + (2 * (width + gap)), y, width, 20)
                .method_46431();
            this.method_37063(resetButton);
            this.chromeWidgets.add(resetButton);

            class_4185 cancelButton = class_4185.method_46430(class_5244.field_24335, ignored -> this.method_25419())
                .method_46434(x + (3 * (width + gap)), y, width, 20)
                .method_46431();
            this.method_37063(cancelButton);
            this.chromeWidgets.add(cancelButton);
        }

        /**
         * Replaces all pending values from the given config; boolean fields go to the boolean map
         * and every other kind is formatted as text.
         */
        private void populateFromConfig(GoCatchConfig source) {
            this.textValues.clear();
            this.booleanValues.clear();

            for (GoCatchConfigSchema.Field<?> field : GoCatchConfigSchema.fields()) {
                if (field.getKind() == GoCatchConfigSchema.FieldKind.BOOLEAN) {
                    this.booleanValues.put(field.getKey(), readBooleanValue(field, source));
                } else {
                    this.textValues.put(field.getKey(), field.formatValue(source));
                }
            }
        }

        /**
         * Validates all pending values together, so an error can depend on several fields, and
         * stores the parsed config for Apply.
         */
        private void revalidate() {
            this.editorValidation = GoCatchConfigSchema.validateEditorValues(this.textValues, this.booleanValues);

            // Null only while setup runs, before the footer exists.
            if (this.applyButton != null) {
                this.applyButton.field_22763 = this.editorValidation.errors().isEmpty();
            }

            for (Map.Entry<String, class_342> entry : this.textFields.entrySet()) {
                boolean hasError = this.editorValidation.errors().containsKey(entry.getKey());
                // Text boxes of invalid fields are tinted red in both editable and non-editable
                // states.
                entry.getValue().method_1868(hasError ? 0xFFFFA0A0 : 0xFFF8FAFC);
                entry.getValue().method_1860(hasError ? 0xFFFFA0A0 : 0xFFF8FAFC);
            }
        }

        private void applyChanges() {
            // Validated again before applying, so the decision reflects exactly the current
            // values.
            this.revalidate();
            if (!this.editorValidation.errors().isEmpty()) {
                this.statusMessage = "Fix the highlighted values before applying.";
                this.statusColor = 0xFFFDA4AF;
                return;
            }

            // Only the schema-built config from validation is applied; the raw text is never
            // applied directly.
            this.config.applyFrom(this.editorValidation.config());
            this.config.save();
            // Reloading right after saving and refilling the maps makes the editor show what the
            // file now holds after the round trip.
            this.config.reload();
            this.populateFromConfig(this.config);
            this.statusMessage = "Applied to " + describeConfigPath(this.config.getConfigPath()) + ".";
            this.statusColor = 0xFF8CE99A;
            // Rebuild so the text boxes pick up the refreshed values and the status line is shown.
            this.method_41843();
        }

        /**
         * Discards pending edits in favour of the file contents and returns to the top of the
         * list.
         */
        private void reloadFromDisk() {
            this.config.reload();
            this.populateFromConfig(this.config);
            this.scrollOffset = 0;
            this.statusMessage = "Reloaded " + describeConfigPath(this.config.getConfigPath()) + ".";
            this.statusColor = 0xFF74C0FC;
            this.method_41843();
        }

        /**
         * Fills the editor from a fresh config without saving; nothing changes on disk until
         * Apply.
         */
        private void resetToDefaults() {
            this.populateFromConfig(new GoCatchConfig());
            this.scrollOffset = 0;
            this.statusMessage = "Loaded defaults. Press Apply to write them to disk.";
            this.statusColor = 0xFFFFD43B;
            this.method_41843();
        }

        /**
         * Draws each placed row's background, border, label and helper line; an error from
         * validation replaces the helper text.
         */
        private void drawVisibleFieldLabels(class_332 context, int panelX, int panelWidth) {
            for (VisibleField visibleField : this.visibleFields) {
                String error = this.editorValidation.errors().get(visibleField.field().getKey());
                // Rows with an error get a reddish background and border; both colours are
                // translucent.
                int rowColor = error == null ? 0x331A2A3C : 0x443B1D27;
                int borderColor = error == null ? 0x5541596E : 0x66FF758F;

                context.method_25294(visibleField.labelX() - 8, visibleField.y() + 1, panelX + panelWidth - PANEL_MARGIN - 4, visibleField.y() + ENTRY_HEIGHT - 3, rowColor);
                context.method_49601(visibleField.labelX() - 8, visibleField.y() + 1, panelWidth - (PANEL_MARGIN * 2) - 14, ENTRY_HEIGHT - 4, borderColor);
                context.method_27535(
                    this.field_22793,
                    class_2561.method_43470(visibleField.field().getLabel()),
                    visibleField.labelX(),
                    resolveLabelY(visibleField.field(), visibleField.y()),
                    0xFFF8FAFC
                );

                String helper = error != null ? error : visibleField.field().getDescription();
                int helperColor = error != null ? 0xFFFDA4AF : 0xFF93A4B8;
                context.method_27535(
                    this.field_22793,
                    class_2561.method_43470(helper),
                    visibleField.labelX(),
                    resolveHelperY(visibleField.field(), visibleField.y()),
                    helperColor
                );
            }
        }

        /**
         * Shows a preview square next to every hex colour field, based on the box's live text.
         */
        private void drawColorSwatches(class_332 context) {
            for (VisibleField visibleField : this.visibleFields) {
                if (visibleField.field().getKind() != GoCatchConfigSchema.FieldKind.HEX_COLOR) {
                    continue;
                }

                // Dark fallback used when the field has no text box in the current layout or its
                // text does not parse.
                int color = 0x111827;
                class_342 widget = this.textFields.get(visibleField.field().getKey());
                if (widget != null) {
                    // The cast relies on HEX_COLOR fields parsing to Integer values.
                    @SuppressWarnings("unchecked")
                    GoCatchConfigSchema.Field<Integer> colorField = (GoCatchConfigSchema.Field<Integer>) visibleField.field();
                    GoCatchConfigSchema.ParseResult<Integer> parsed = colorField.parseValue(widget.method_1882());
                    if (parsed.isValid()) {
                        color = parsed.value();
                    }
                }

                int swatchX = visibleField.inputX() + visibleField.inputWidth() + 8;
                int swatchY = visibleField.y() + 8;
                // The alpha byte is forced so the swatch is always opaque, whatever was parsed.
                context.method_25294(swatchX, swatchY, swatchX + 18, swatchY + 18, 0xFF000000 | color);
                context.method_49601(swatchX, swatchY, 18, 18, 0xFFE2E8F0);
            }
        }

        /**
         * Thumb size is proportional to the visible share, with a 22 px minimum: track 76 and
         * maxScroll 314 give 76*76/390 = 14, raised to 22. At offset 157 the thumb sits 54*157/314
         * = 27 px down.
         */
        private void drawScrollbar(class_332 context, int x, int contentTop, int contentBottom) {
            if (this.maxScroll <= 0) {
                return;
            }

            int trackHeight = contentBottom - contentTop;
            int totalHeight = trackHeight + this.maxScroll;
            int thumbHeight = Math.max(22, (trackHeight * trackHeight) / Math.max(trackHeight, totalHeight));
            int thumbTravel = trackHeight - thumbHeight;
            int thumbY = contentTop + ((thumbTravel * this.scrollOffset) / Math.max(1, this.maxScroll));

            context.method_25294(x, contentTop, x + 4, contentBottom, 0x33233447);
            context.method_25294(x, thumbY, x + 4, thumbY + thumbHeight, 0xFF7DD3FC);
        }

        /**
         * Redraws the tab and footer buttons outside the scissor region.
         */
        private void renderChromeWidgets(class_332 context, int mouseX, int mouseY, float deltaTicks) {
            for (class_339 widget : this.chromeWidgets) {
                widget.method_25394(context, mouseX, mouseY, deltaTicks);
            }
        }

        /**
         * Must use the same content bounds as setup and render, or wheel input would not line up
         * with the visible rows.
         */
        private boolean isInsideContentArea(double mouseX, double mouseY) {
            int panelX = this.getPanelX();
            int panelY = this.getPanelY();
            int contentTop = panelY + HEADER_HEIGHT + TAB_HEIGHT + 20;
            int contentBottom = panelY + this.getPanelHeight() - FOOTER_HEIGHT - 16;

            return mouseX >= panelX + PANEL_MARGIN
                && mouseX <= panelX + this.getPanelWidth() - PANEL_MARGIN
                && mouseY >= contentTop
                && mouseY <= contentBottom;
        }

        /**
         * The panel is inset 16 px from every window edge, so width and height each lose 32.
         */
        private int getPanelX() {
            return 16;
        }

        private int getPanelY() {
            return 16;
        }

        private int getPanelWidth() {
            return this.field_22789 - 32;
        }

        private int getPanelHeight() {
            return this.field_22790 - 32;
        }

        /**
         * Returns min when max is smaller; callers always pass a max of 0 or more.
         */
        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }

        private static boolean isDimensionWhitelistField(GoCatchConfigSchema.Field<?> field) {
            return DIMENSION_WHITELIST_KEY.equals(field.getKey());
        }

        private static boolean isDimensionModeField(GoCatchConfigSchema.Field<?> field) {
            return DIMENSION_MODE_KEY.equals(field.getKey());
        }

        private static boolean isRingVisibilityModeField(GoCatchConfigSchema.Field<?> field) {
            return RING_VISIBILITY_MODE_KEY.equals(field.getKey());
        }

        /**
         * The whitelist box is wide: with a 288 px panel, max(300, 144) = 300 is capped at 288 -
         * 36 - 28 = 224. Other inputs stay between 150 and 210; the same panel gives max(150, 96)
         * = 150.
         */
        private static int resolveInputWidth(GoCatchConfigSchema.Field<?> field, int panelWidth) {
            if (isDimensionWhitelistField(field)) {
                return Math.min(Math.max(300, panelWidth / 2), panelWidth - (PANEL_MARGIN * 2) - 28);
            }

            return Math.min(210, Math.max(150, panelWidth / 3));
        }

        /**
         * Whitelist and dimension-mode controls sit 4 px lower than other controls.
         */
        private static int resolveControlY(GoCatchConfigSchema.Field<?> field, int rowY) {
            if (isDimensionWhitelistField(field)) {
                return rowY + 22;
            }

            if (isDimensionModeField(field)) {
                return rowY + 22;
            }

            return rowY + 18;
        }

        /**
         * The whitelist row shifts its label and helper down to fit around its taller layout;
         * other rows use 14 and 38.
         */
        private static int resolveLabelY(GoCatchConfigSchema.Field<?> field, int rowY) {
            return isDimensionWhitelistField(field) ? rowY + 18 : rowY + 14;
        }

        private static int resolveHelperY(GoCatchConfigSchema.Field<?> field, int rowY) {
            return isDimensionWhitelistField(field) ? rowY + 46 : rowY + 38;
        }

        /**
         * Only the whitelist box has a hint; passing null clears it once text is entered.
         */
        private static void updateFieldSuggestion(class_342 widget, GoCatchConfigSchema.Field<?> field, String value) {
            if (!isDimensionWhitelistField(field)) {
                return;
            }

            widget.method_1887(value == null || value.isBlank() ? DIMENSION_WHITELIST_HINT : null);
        }

        /**
         * Only the file name is shown in the status line; with no path, it falls back to the word
         * "config".
         */
        private static String describeConfigPath(Path path) {
            return path == null ? "config" : path.getFileName().toString();
        }

        /**
         * The dimension mode boolean is labelled by meaning: true reads as BLACKLIST and false as
         * WHITELIST.
         */
        private static class_2561 formatBooleanButtonText(GoCatchConfigSchema.Field<?> field, boolean enabled) {
            if (isDimensionModeField(field)) {
                return class_2561.method_43470("Dimension list mode: " + (enabled ? "BLACKLIST" : "WHITELIST"));
            }

            return class_2561.method_43470(field.getLabel() + ": " + (enabled ? "ON" : "OFF"));
        }

        /**
         * If the pending text does not parse, this falls back to the live config's mode, or to
         * WILD_AND_BATTLE before a config is loaded.
         */
        private GoCatchConfig.RingVisibilityMode readRingVisibilityMode(GoCatchConfigSchema.Field<?> field) {
            String rawValue = this.textValues.getOrDefault(field.getKey(), field.formatDefaultValue());
            @SuppressWarnings("unchecked")
            GoCatchConfigSchema.ParseResult<GoCatchConfig.RingVisibilityMode> parsed =
                (GoCatchConfigSchema.ParseResult<GoCatchConfig.RingVisibilityMode>) field.parseValue(rawValue);
            if (parsed.isValid()) {
                return parsed.value();
            }

            return this.config == null
                ? GoCatchConfig.RingVisibilityMode.WILD_AND_BATTLE
                : this.config.getRingVisibilityMode();
        }

        /**
         * Fixed cycle order: WILD_AND_BATTLE to WILD_ONLY to BATTLE_ONLY and back to the start.
         */
        private static GoCatchConfig.RingVisibilityMode nextRingVisibilityMode(GoCatchConfig.RingVisibilityMode current) {
            return switch (current) {
                case WILD_AND_BATTLE -> GoCatchConfig.RingVisibilityMode.WILD_ONLY;
                case WILD_ONLY -> GoCatchConfig.RingVisibilityMode.BATTLE_ONLY;
                case BATTLE_ONLY -> GoCatchConfig.RingVisibilityMode.WILD_AND_BATTLE;
            };
        }

        private static class_2561 formatRingVisibilityModeText(GoCatchConfig.RingVisibilityMode mode) {
            String label = switch (mode) {
                case WILD_AND_BATTLE -> "WILD + BATTLE";
                case WILD_ONLY -> "WILD ONLY";
                case BATTLE_ONLY -> "BATTLE ONLY";
            };
            return class_2561.method_43470("Ring visibility: " + label);
        }

        /**
         * The unchecked cast holds because both callers pass only fields whose kind is BOOLEAN.
         */
        private static boolean readBooleanValue(GoCatchConfigSchema.Field<?> field, GoCatchConfig source) {
            @SuppressWarnings("unchecked")
            GoCatchConfigSchema.Field<Boolean> booleanField = (GoCatchConfigSchema.Field<Boolean>) field;
            return booleanField.getValue(source);
        }

        /**
         * Placement of one row in the current layout; rebuilt on every setup, so its positions
         * already include the scroll offset.
         */
        private record VisibleField(
            GoCatchConfigSchema.Field<?> field,
            int labelX,
            int y,
            int inputX,
            int inputWidth
        ) {
        }
    }
}
