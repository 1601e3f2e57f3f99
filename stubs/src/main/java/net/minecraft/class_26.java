// Stand-in for Minecraft's PersistentStateManager (class_26): only what this project calls.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a world's persistent states by name. A state is read from dir/name.nbt (the compound's text form,
 * {data:{...}}) the first time it is asked for, and written back by save() when it is dirty.
 */
public class class_26 {
    private static final class_7225.class_7874 LOOKUP = new class_7225.class_7874() { };
    private final Path dir;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path dir) { this.dir = dir; }

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = dir.resolve(id + ".nbt");
            try {
                state = Files.exists(file)
                    ? type.deserializer().apply(new Reader(Files.readString(file, StandardCharsets.UTF_8)).compound().method_10562("data"), LOOKUP)
                    : type.constructor().get();
            } catch (IOException e) {
                // A read failure throws here, unlike Minecraft, which logs the error and starts
                // from a freshly constructed state.
                throw new UncheckedIOException("Cannot read " + file, e);
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** save: writes every dirty state */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), LOOKUP));
            try {
                Files.createDirectories(dir);
                // The data is stored as plain text, unlike Minecraft, which writes GZip-compressed
                // binary NBT.
                Files.writeString(dir.resolve(id + ".nbt"), root.toString(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A write failure throws and stops the remaining states from being saved, unlike
                // Minecraft, which logs it and carries on.
                throw new UncheckedIOException("Cannot write " + id, e);
            }
            state.method_78(false);
        });
    }

    /** Reads the text form: {key:"string",key:12L,key:3,key:{...}}. */
    private static final class Reader {
        private final String s;
        private int i;

        Reader(String s) { this.s = s.trim(); }

        class_2487 compound() {
            class_2487 nbt = new class_2487();
            expect('{');
            while (s.charAt(i) != '}') {
                int colon = s.indexOf(':', i);
                String key = s.substring(i, colon);
                i = colon + 1;
                char c = s.charAt(i);
                if (c == '{') nbt.method_10566(key, compound());
                else if (c == '"') nbt.method_10582(key, string());
                else {
                    int start = i;
                    while (i < s.length() && "-0123456789".indexOf(s.charAt(i)) >= 0) i++;
                    String n = s.substring(start, i);
                    if (i < s.length() && s.charAt(i) == 'L') {
                        i++;
                        nbt.method_10544(key, Long.parseLong(n));
                    } else {
                        nbt.method_10569(key, Integer.parseInt(n));
                    }
                }
                if (s.charAt(i) == ',') i++;
            }
            i++;
            return nbt;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            expect('"');
            for (char c; (c = s.charAt(i++)) != '"'; ) b.append(c == '\\' ? s.charAt(i++) : c);
            return b.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + (i - 1) + " in saved data");
        }
    }
}
