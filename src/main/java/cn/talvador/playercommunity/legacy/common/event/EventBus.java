/*
 * Singleton that maps each EventType to a copy-on-write listener list. register and unregister
 * change the map under the bus's lock. post wraps the event in a Delivery and hands it to
 * TaskExecutor, either at once or after a delay. A Delivery looks up the list only when it runs,
 * so listeners added or removed between posting and delivery count as of delivery time.
 */
package cn.talvador.playercommunity.legacy.common.event;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide events. Posting works from any thread; listeners are always called on the main thread.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    /**
     * EnumMap is not thread-safe, so every access goes through a synchronized method.
     */
    private final Map<EventType, CopyOnWriteArrayList<EventListener>> listeners =
            new EnumMap<EventType, CopyOnWriteArrayList<EventListener>>(EventType.class);

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(EventType type, EventListener listener) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventListener>();
            listeners.put(type, list);
        }
        // addIfAbsent ignores a listener already registered for this type, so it is called once
        // per event.
        list.addIfAbsent(listener);
    }

    public synchronized void unregister(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Removes the listener from every type's list; lists left empty stay in the map.
     */
    public synchronized void unregister(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void post(EventType type, Object data) {
        TaskExecutor.runOnUiThread(new Delivery(new Event(type, data)));
    }

    public void post(EventType type, Object data, int delaySeconds) {
        // The long multiplication keeps large second counts from overflowing int.
        TaskExecutor.postDelayed(delaySeconds * 1000L, new Delivery(new Event(type, data)));
    }

    private synchronized List<EventListener> listenersOf(EventType type) {
        return listeners.get(type);
    }

    private class Delivery implements Runnable {
        final Event event;

        Delivery(Event event) {
            this.event = event;
        }

        @Override
        public void run() {
            // Iteration walks a snapshot of the list, so a listener may register or unregister
            // during onEvent without breaking the loop; the change applies from the next event.
            List<EventListener> list = listenersOf(event.type);
            if (list != null) {
                for (EventListener listener : list) {
                    listener.onEvent(event);
                }
            }
        }
    }
}
