package android.hardware.bydauto;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the vehicle's device layer (android.hardware.bydauto), which exists only in the car:
 * each device keeps its values in memory, starting from ordinary values, and calls its registered
 * listeners when a value changes.
 */
public abstract class AbsBYDAutoDevice<L> {
    protected final List<L> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void registerListener(L listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(L listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(String key, T initial) {
        Object v = values.get(key);
        return v == null ? initial : (T) v;
    }

    /** Stores the value; when it differs from the current one, every listener gets the event. Returns 0 (accepted). */
    protected int set(String key, Object current, Object value, Consumer<L> event) {
        if (Objects.equals(current, value)) return 0;
        values.put(key, value);
        if (event != null) for (L l : listeners) event.accept(l);
        return 0;
    }
}
