package o;

/**
 * A result handed to a ResultCallbacks.Listener callback; getValue gives its value.
 */
public interface CallbackResult {
    Object getValue();
}
