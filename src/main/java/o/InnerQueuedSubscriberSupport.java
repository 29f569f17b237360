/*
 * Callbacks an InnerQueuedSubscriber uses to hand its parent each value, its completion or its
 * error, plus a drain call.
 */
package o;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerQueuedSubscriberSupport<T> {
    void drain();

    void innerComplete(InnerQueuedSubscriber<T> inner);

    void innerError(InnerQueuedSubscriber<T> inner, Throwable error);

    void innerNext(InnerQueuedSubscriber<T> inner, T value);
}
