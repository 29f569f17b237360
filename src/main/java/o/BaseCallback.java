package o;

/**
 * Callback base of ExtendedCallback; it declares no methods.
 */
public interface BaseCallback {
}
