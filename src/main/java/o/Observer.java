package o;

import io.reactivex.disposables.Disposable;

/**
 * Interface representing a push-based event or data receiver.
 * @param <T> the value type
 */
public interface Observer<T> {

    /**
     * Provides the Observer with the means of cancelling the connection.
     * @param d the handle whose disposal cancels the connection
     */
    void onSubscribe(Disposable d);

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t
     *          the emitted item
     */
    void onNext(T t);

    /**
     * Notifies the Observer of an error condition.
     *
     * @param e
     *          the exception encountered
     */
    void onError(Throwable e);

    /**
     * Notifies the Observer that sending has finished.
     */
    void onComplete();
}
