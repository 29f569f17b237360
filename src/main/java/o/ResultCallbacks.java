package o;

/**
 * Holds the callback type that BaselineUpdater implements: it is handed a result to read.
 */
public final class ResultCallbacks {
    private ResultCallbacks() {
    }

    public interface Listener {
        void onResult(CallbackResult result);
    }
}
