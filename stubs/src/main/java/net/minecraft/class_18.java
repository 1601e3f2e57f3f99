// Stand-in for Minecraft's PersistentState (class_18): only what this project calls.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Data a world keeps between runs; written through writeNbt when the server stops, if marked dirty. */
public abstract class class_18 {
    private boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty */
    public void method_80() { dirty = true; }

    /** setDirty */
    public void method_78(boolean dirty) { this.dirty = dirty; }

    /** isDirty */
    public boolean method_79() { return dirty; }

    /** Type: how to make a fresh state and how to read a saved one (the data fixer type is unused). */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                  BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                  Object dataFixType) {
    }
}
