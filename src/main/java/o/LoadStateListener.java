package o;

/**
 * Listener of a load state (StateObserver).
 */
public interface LoadStateListener {
}
