package o;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for a callback that can be enabled or disabled and that notifies its registered listeners.
 */
public abstract class ToggleableCallback {
    public boolean enabled;
    /**
     * Iteration in notifyListeners walks a snapshot, so listeners may be added or removed during
     * notification without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Listeners.Listener> listeners;

    public ToggleableCallback(boolean enabled) {
        this.listeners = new CopyOnWriteArrayList<>();
        this.enabled = enabled;
    }

    public abstract void onResult();

    public final void notifyListeners() {
        for (Listeners.Listener listener : this.listeners) {
            listener.onNotify();
        }
    }
}
