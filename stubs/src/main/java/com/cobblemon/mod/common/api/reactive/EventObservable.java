// Stand-in for Cobblemon's EventObservable: subscribers run in priority order, then in subscription order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Entry<T>(Priority priority, Consumer<T> handler) {}

    private final List<Entry<T>> entries = new ArrayList<>();

    public ObservableSubscription<T> subscribe(Priority priority, Consumer<T> handler) {
        Entry<T> entry = new Entry<>(priority, handler);
        entries.add(entry);
        entries.sort(Comparator.comparing(Entry::priority)); // stable: keeps subscription order within a priority
        return new ObservableSubscription<>(() -> entries.remove(entry));
    }

    public ObservableSubscription<T> subscribe(Priority priority, Function1<T, Unit> handler) {
        return subscribe(priority, (Consumer<T>) handler::invoke);
    }

    public ObservableSubscription<T> subscribe(Consumer<T> handler) {
        return subscribe(Priority.NORMAL, handler);
    }

    public ObservableSubscription<T> subscribe(Function1<T, Unit> handler) {
        return subscribe(Priority.NORMAL, handler);
    }

    /** Runs every subscriber with the event and returns it, so the caller can read what they decided. */
    public T post(T event) {
        for (Entry<T> entry : List.copyOf(entries)) {
            entry.handler().accept(event);
        }
        return event;
    }
}
