/*
 * Immutable set of item rewards and command strings for a trainer. Null lists become empty, and
 * toConfigMap writes only the parts that have entries.
 */
package com.valredor.plugin.config.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TrainerRewards {
    private final List<ItemReward> items;
    private final List<String> commands;

    public TrainerRewards(List<ItemReward> items, List<String> commands) {
        // List.copyOf makes unmodifiable copies, so later changes to the caller's lists do not
        // show here. Null elements make it throw.
        this.items = items == null ? Collections.emptyList() : List.copyOf(items);
        this.commands = commands == null ? Collections.emptyList() : List.copyOf(commands);
    }

    public static TrainerRewards empty() {
        return new TrainerRewards(Collections.emptyList(), Collections.emptyList());
    }

    public List<ItemReward> getItems() {
        return items;
    }

    public List<String> getCommands() {
        return commands;
    }

    public Map<String, Object> toConfigMap() {
        Map<String, Object> data = new LinkedHashMap<>();
        // Each key appears only when its list has entries, so empty() serializes to an empty map
        // and TrainerDefinition then leaves rewards out.
        if (!items.isEmpty()) {
            data.put("items", items.stream()
                .map(ItemReward::toConfigMap)
                .collect(Collectors.toCollection(LinkedList::new)));
        }
        if (!commands.isEmpty()) {
            data.put("commands", new LinkedList<>(commands));
        }
        return data;
    }
}
