// Stand-in for Fabric API's EventFactory: only what this project calls.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /** The invoker is rebuilt from the listener array (in registration order) on every register. */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<T>() {
            private final List<T> listeners = new ArrayList<>();

            {
                rebuild();
            }

            @SuppressWarnings("unchecked")
            private void rebuild() {
                invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
            }

            @Override
            public synchronized void register(T listener) {
                if (listener == null) throw new NullPointerException("listener");
                listeners.add(listener);
                rebuild();
            }
        };
    }
}
