/*
 * Immutable pair of a class_2960 item id and a count; TrainerRewards.toConfigMap uses toConfigMap
 * to write each one back to config.
 */
package com.valredor.plugin.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class ItemReward {
    private final class_2960 itemId;
    private final int count;

    public ItemReward(class_2960 itemId, int count) {
        this.itemId = itemId;
        this.count = count;
    }

    public class_2960 getItemId() {
        return itemId;
    }

    public int getCount() {
        return count;
    }

    /**
     * A LinkedHashMap keeps the item key ahead of count, and the id is written with its toString
     * form.
     */
    public Map<String, Object> toConfigMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("item", itemId.toString());
        map.put("count", count);
        return map;
    }
}
