// Stand-in for Minecraft's Item (class_1792): only what this project calls.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    /** getMaxCount */
    public final int method_7882() {
        return maxCount;
    }

    /** the registered id (minecraft:air until registered) */
    public class_2960 id() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id != null ? id : class_2960.method_60656("air");
    }

    /** getName: the id's path in title case, e.g. "Golden Apple" */
    public class_2561 method_7848() {
        // Built from the id here; Minecraft shows a translation of the item's translation key.
        StringBuilder sb = new StringBuilder();
        for (String word : id().method_12832().split("_")) {
            if (!word.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return class_2561.method_43470(sb.toString());
    }

    @Override
    public String toString() {
        return id().toString();
    }

    /** Item.Settings */
    public static class class_1793 {
        int maxCount = 64;

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
