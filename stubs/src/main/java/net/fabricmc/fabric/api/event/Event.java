/*
 * Plain stand-in of the Fabric API's Event for the stand-in host (not the real Fabric API):
 * keeps the registered listeners; the invoker calls them in order.
 */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** {@code combine} builds the invoker from the live listener list. */
    public Event(Function<List<T>, T> combine) {
        this.invoker = combine.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
