/*
 * Plain stand-in of the Forge event bus (net.minecraftforge.eventbus) for the stand-in host:
 * listeners registered by consumer, and posting.
 */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers a listener; it receives the events of the type its parameter names (and subtypes). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Posts the event to every listener of its type; returns true when the event ended cancelled. */
    boolean post(Event event);
}
