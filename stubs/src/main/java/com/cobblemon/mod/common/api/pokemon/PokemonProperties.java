// Stand-in for Cobblemon's PokemonProperties: parses "key=value" tokens and creates a Pokemon from them.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_3222;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Integer level;
    private Boolean shiny;
    private final Map<String, String> custom = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        /** Tokens are separated by spaces; values may be quoted; a token without '=' names the species. */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : tokens(text)) {
                int eq = token.indexOf('=');
                // Any bare token becomes the species here, so a bare "shiny", which Cobblemon
                // reads as shiny=true, replaces the species.
                if (eq < 0) {
                    properties.species = speciesName(token);
                    continue;
                }
                String key = token.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                String value = token.substring(eq + 1).trim();
                switch (key) {
                    case "species" -> properties.species = speciesName(value);
                    case "level", "lvl", "l" -> {
                        try {
                            properties.level = Integer.parseInt(value);
                        } catch (NumberFormatException ignored) {
                            properties.custom.put(key, value);
                        }
                    }
                    case "shiny", "s" -> properties.shiny = Boolean.parseBoolean(value) || value.equalsIgnoreCase("yes");
                    default -> properties.custom.put(key, value);
                }
            }
            return properties;
        }

        private static String speciesName(String raw) {
            String name = raw.trim().toLowerCase(Locale.ROOT);
            return name.contains(":") ? name.substring(name.indexOf(':') + 1) : name;
        }

        private static List<String> tokens(String text) {
            List<String> tokens = new ArrayList<>();
            StringBuilder current = new StringBuilder();
            boolean quoted = false;
            for (char c : (text == null ? "" : text).toCharArray()) {
                if (c == '"') {
                    quoted = !quoted;
                } else if (Character.isWhitespace(c) && !quoted) {
                    if (current.length() > 0) {
                        tokens.add(current.toString());
                        current.setLength(0);
                    }
                } else {
                    current.append(c);
                }
            }
            if (current.length() > 0) {
                tokens.add(current.toString());
            }
            return tokens;
        }
    }

    public Boolean getShiny() { return shiny; }

    public Pokemon create() {
        if (species == null || species.isBlank()) {
            throw new IllegalArgumentException("No species given in Pokemon properties");
        }
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(new Species(species, listValue("label", "labels")));
        pokemon.getAspects().addAll(listValue("aspect", "aspects"));
        pokemon.setLevel(level != null ? level : 1);
        pokemon.setShiny(Boolean.TRUE.equals(shiny));
        String catchRate = custom.get("catch_rate");
        if (catchRate != null) {
            try {
                pokemon.setCatchRate(Float.parseFloat(catchRate));
            } catch (NumberFormatException ignored) {
                // keep the default catch rate
            }
        }
        return pokemon;
    }

    private Set<String> listValue(String... keys) {
        Set<String> values = new LinkedHashSet<>();
        for (String key : keys) {
            String value = custom.get(key);
            if (value != null) {
                for (String part : value.split(",")) {
                    if (!part.isBlank()) {
                        values.add(part.trim().toLowerCase(Locale.ROOT));
                    }
                }
            }
        }
        return values;
    }

    public Pokemon create(class_3222 player) {
        return create();
    }
}
