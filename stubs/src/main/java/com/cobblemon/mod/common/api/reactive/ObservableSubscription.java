// Stand-in for Cobblemon's ObservableSubscription: only what this project calls.
package com.cobblemon.mod.common.api.reactive;

public final class ObservableSubscription<T> {
    private final Runnable remover;

    ObservableSubscription(Runnable remover) {
        this.remover = remover;
    }

    public void unsubscribe() {
        remover.run();
    }
}
