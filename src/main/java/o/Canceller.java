package o;

/**
 * A handle that CancellerFactory and TagCanceller hand out; callers only pass it on.
 */
public interface Canceller {
}
