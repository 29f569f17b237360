package o;

/**
 * Listeners a ToggleableCallback notifies.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface Listener {
        void onNotify();
    }
}
