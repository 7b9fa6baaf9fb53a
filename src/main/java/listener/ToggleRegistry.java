package listener;

import android.util.SparseArray;

/**
 * Holds at most one listener per integer key; registering the same key again replaces the earlier
 * listener.
 */
public class ToggleRegistry {
    private final SparseArray<BooleanListener> listeners = new SparseArray<>();

    /** Fire the boolean listener for a given key. */
    public void notifyToggle(int key, boolean value) {
        // Keys with no listener are ignored silently.
        BooleanListener l = listeners.get(key);
        if (l != null) {
            l.onToggle(value);
        }
    }

    /** Clear all listeners stored in this registry */
    public void clear() {
        listeners.clear();
    }

    public void register(int key, BooleanListener listener) {
        listeners.put(key, listener);
    }

    public void unregister(int key) {
        listeners.remove(key);
    }
}
