// Stand-in for Minecraft's NbtCompound (class_2487): only what this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    /** getString: "" when absent or not a string */
    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    /** putLong */
    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    /** getLong: 0 when absent or not a number */
    public long method_10537(String key) {
        return entries.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    /** getInt */
    public int method_10550(String key) {
        return entries.get(key) instanceof Number n ? n.intValue() : 0;
    }

    /** put(key, compound) */
    public class_2487 method_10566(String key, class_2487 value) {
        // The previous value comes back only when it was a compound, otherwise null, unlike
        // Minecraft, which returns whatever element the key held.
        return entries.put(key, value) instanceof class_2487 old ? old : null;
    }

    /** getCompound: an empty compound when absent */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** isEmpty */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    /** copy (deep) */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v instanceof class_2487 c ? c.method_10553() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** SNBT-like text, e.g. {name:"x",time:5L,sub:{}} */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> {
            if (sb.length() > 1) {
                sb.append(',');
            }
            // Keys are written as they are, unlike Minecraft's text form, which quotes keys
            // holding characters other than letters, digits and ._+-.
            sb.append(k).append(':');
            if (v instanceof String s) {
                sb.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                sb.append(v).append(v instanceof Long ? "L" : "");
            }
        });
        return sb.append('}').toString();
    }
}
