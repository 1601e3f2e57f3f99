// Stand-in for Cobblemon's Species: a species known by its name, with its labels (e.g. legendary).
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

public record Species(String name, Set<String> labels) {
    public Species(String name) {
        this(name, Set.of());
    }

    public String getName() { return name; }
    public Set<String> getLabels() { return labels; }
}
