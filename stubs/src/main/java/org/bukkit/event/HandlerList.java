package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Paper's HandlerList, not Paper: every registered event handler, in order. */
public class HandlerList {
    private static final List<Map.Entry<Listener, Method>> HANDLERS = new ArrayList<>();

    public static void register(Listener listener, Method handler) {
        HANDLERS.add(Map.entry(listener, handler));
    }

    public static void unregisterAll(Listener listener) {
        HANDLERS.removeIf(h -> h.getKey() == listener);
    }

    public static void unregisterAll() {
        HANDLERS.clear();
    }

    /** Hands the event to each handler that takes its type. */
    public static void callEvent(Object event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> h : new ArrayList<>(HANDLERS)) {
            if (h.getValue().getParameterTypes()[0].isInstance(event)) h.getValue().invoke(h.getKey(), event);
        }
    }
}
