/*
 * Plain stand-in of the Forge event bus (net.minecraftforge.eventbus) for the stand-in host.
 *
 * The real bus reads the event type of a consumer from its generic signature. A lambda or method
 * reference keeps no such signature at run time, so this bus finds it by use: the consumer's
 * first statement is the cast of its argument to its event type, so a ClassCastException about the
 * posted event thrown from that cast (the top frame is this class, since lambda frames are hidden)
 * means "not my type". What each consumer accepts or refuses is remembered per event class.
 */
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    private static final class Listener {
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new HashMap<>();

        Listener(Consumer<Event> consumer) {
            this.consumer = consumer;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener((Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        Class<?> type = event.getClass();
        for (Listener listener : snapshot) {
            Boolean known = listener.accepts.get(type);
            if (Boolean.FALSE.equals(known)) {
                continue;
            }
            if (known == null) {
                try {
                    listener.consumer.accept(event);
                    listener.accepts.put(type, true);
                } catch (ClassCastException e) {
                    if (isDispatchMismatch(e, event)) {
                        listener.accepts.put(type, false);
                    } else {
                        listener.accepts.put(type, true);
                        throw e;
                    }
                }
            } else {
                listener.consumer.accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static boolean isDispatchMismatch(ClassCastException e, Event event) {
        StackTraceElement[] trace = e.getStackTrace();
        String message = String.valueOf(e.getMessage());
        boolean aboutEvent = message.startsWith("class " + event.getClass().getName() + " cannot be cast");
        boolean fromHere = trace.length == 0 || trace[0].getClassName().equals(EventBus.class.getName())
                || trace[0].getClassName().contains("$$Lambda");
        return aboutEvent && fromHere;
    }
}
