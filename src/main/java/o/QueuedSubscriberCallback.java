package o;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

/**
 * Receives each signal together with the inner subscriber that produced it.
 */
public interface QueuedSubscriberCallback<T> {
    void drain();

    void onComplete(InnerQueuedSubscriber<T> innerQueuedSubscriber);

    void onError(InnerQueuedSubscriber<T> innerQueuedSubscriber, Throwable error);

    void onNext(InnerQueuedSubscriber<T> innerQueuedSubscriber, T item);
}
