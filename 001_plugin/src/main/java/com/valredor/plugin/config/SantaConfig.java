/*
 * Gson-mapped data model for the present config, plus a built-in default with two example
 * presents. Each present holds item rolls and Cobblemon rolls, with skull and announcement
 * settings beside the list. Field initializers act as defaults for keys missing from the JSON,
 * because Gson builds these classes through their no-argument constructors.
 */
package com.valredor.plugin.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SantaConfig {

    /**
     * A key set to null in the file overrides these initializers. SantaConfigManager restores
     * skull and announcements but leaves a null presents list as it is.
     */
    public List<PresentDefinition> presents = new ArrayList<>();
    public SkullSettings skull = SkullSettings.defaultSettings();
    public AnnouncementSettings announcements = AnnouncementSettings.defaultSettings();

    /**
     * Each call builds a fresh object graph, so callers may change the result without affecting
     * other copies.
     */
    public static SantaConfig defaultConfig() {
        SantaConfig config = new SantaConfig();

        PresentDefinition standard = new PresentDefinition();
        standard.id = "standard";
        standard.displayName = "Santa's Welcome Gift";
        standard.description = "Example present that mixes vanilla loot with Cobblemon rolls. Duplicate this block to add more presents.";
        // ItemReward arguments are itemId, min, max and chance, so diamonds roll 1 to 3 with
        // chance 75.
        standard.items.add(new ItemReward("minecraft:diamond", 1, 3, 75));
        standard.items.add(new ItemReward("minecraft:cookie", 4, 12, 100));
        standard.items.add(new ItemReward("minecraft:netherite_scrap", 1, 1, 15));

        PokemonReward helperMon = new PokemonReward();
        helperMon.species = "delibird";
        helperMon.level = 25;
        helperMon.chance = 35;
        standard.cobblemon.add(helperMon);

        // This entry uses one properties string instead of separate species and level fields, so
        // the defaults show both styles.
        PokemonReward shinyChance = new PokemonReward();
        shinyChance.properties = "species=pikachu level=30 shiny=true";
        shinyChance.chance = 5;
        standard.cobblemon.add(shinyChance);

        PresentDefinition legendary = new PresentDefinition();
        legendary.id = "legendary";
        legendary.displayName = "North Pole Vault";
        legendary.description = "High tier loot with a low chance to award a configured legendary Cobblemon.";
        legendary.items.add(new ItemReward("minecraft:golden_apple", 2, 5, 100));
        legendary.items.add(new ItemReward("minecraft:nether_star", 1, 1, 20));
        legendary.items.add(new ItemReward("minecraft:emerald_block", 2, 4, 60));

        PokemonReward legend = new PokemonReward();
        legend.properties = "species=articuno level=70 ability=pressure pokeball=master_ball";
        legend.chance = 10;
        legendary.cobblemon.add(legend);

        config.presents.add(standard);
        config.presents.add(legendary);
        return config;
    }

    public static class PresentDefinition {
        public String id = "example";
        public String displayName = "Example Present";
        public String description = "Describe what this present can contain.";
        public List<ItemReward> items = new ArrayList<>();
        public List<PokemonReward> cobblemon = new ArrayList<>();
    }

    public static class ItemReward {
        public String itemId = "minecraft:diamond";
        public int min = 1;
        public int max = 1;
        public double chance = 100.0;

        /**
         * This constructor lets Gson apply the field defaults. Without it, Gson would skip the
         * initializers, and entries missing min or max would read as 0 instead of 1.
         */
        public ItemReward() {
        }

        public ItemReward(String itemId, int min, int max, double chance) {
            this.itemId = itemId;
            this.min = min;
            this.max = max;
            this.chance = chance;
        }
    }

    /**
     * species, level, shiny and properties have no initializer, so an unset value stays null,
     * while chance defaults to 25.
     */
    public static class PokemonReward {
        public String species;
        public double chance = 25.0;
        public Integer level;
        public Boolean shiny;
        public String properties;
    }

    public static class SkullSettings {
        public String customName = "Santa Present";
        public List<String> lore = new ArrayList<>();
        public String textureValue = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzhkNjJmMThiNzQ0ZTdmYmZkNmYxZjhkYWQxN2UwYTJhMGI2MDhiMTE4NmY0MGNlZTdiZWU1NzIxMTdjNzkzMCJ9fX0=";

        /**
         * Gson uses new SkullSettings() when reading a file, which leaves lore empty. This method
         * adds two lore lines, so a skull block without lore in the file gets an empty list.
         */
        public static SkullSettings defaultSettings() {
            SkullSettings settings = new SkullSettings();
            settings.lore = new ArrayList<>(Arrays.asList(
                "Right click to unwrap!",
                "Configured via config/santascobblemon.json"
            ));
            return settings;
        }
    }

    public static class AnnouncementSettings {
        /**
         * Announcements stay off unless the file enables them. The default template uses brace
         * placeholders.
         */
        public boolean enabled = false;
        public List<String> messages = new ArrayList<>(List.of(
            "{player} unwrapped {present} and received {rewards}"
        ));

        public static AnnouncementSettings defaultSettings() {
            return new AnnouncementSettings();
        }
    }
}
