package o;

/**
 * Provides the means to cancel (dispose) a resource.
 */
public interface DisposableEmitter {

    /**
     * Dispose the resource.
     */
    void dispose();

    /**
     * Returns true if this resource has been disposed.
     * @return true if this resource has been disposed
     */
    boolean isDisposed();

    /**
     * Signals the given error through this same handle.
     */
    void onError(final Throwable e);
}
