// Stand-in for Brigadier's Suggestions: only what this project calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = List.copyOf(list); }

    public List<Suggestion> getList() { return list; }

    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    /** Sorted, without duplicates. */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        // Unlike Brigadier's create, each suggestion keeps its own start and end; none is widened
        // to one shared range.
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort(null);
        return new Suggestions(sorted);
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        Set<Suggestion> merged = new LinkedHashSet<>();
        for (Suggestions s : all) merged.addAll(s.list);
        return create(merged);
    }

    @Override public String toString() { return list.toString(); }
}
