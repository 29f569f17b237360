package o;

/**
 * The id that CancellerFactory creates a Canceller for.
 */
public interface CancellerId {
}
