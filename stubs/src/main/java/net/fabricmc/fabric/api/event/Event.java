// Stand-in for Fabric API's Event: only what this project calls.
package net.fabricmc.fabric.api.event;

/** Listeners are called in registration order through {@link #invoker()}. */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
