/*
 * Turns an ObservableSource into a blocking Iterable: each iterator subscribes lazily to a
 * materialized copy of the source, and its subscriber passes notifications through a one-slot
 * queue that hasNext takes from. The iterator holds one fetched value until next consumes it,
 * treats a completion notification as the end of iteration, and turns an error notification into
 * an exception that is rethrown on later calls.
 */
package o;

import io.reactivex.Notification;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableMaterialize;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An iterable whose iterator blocks until the source emits and then hands out
 * the most recent item it received.
 *
 * @param <T> the value type
 */
public final class BlockingIterable<T> implements Iterable<T> {

    private ObservableSource<T> source;

    public BlockingIterable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        // Each call builds a fresh subscriber, so every iterator subscribes to the source on its
        // own first fetch.
        BlockingSubscriber<T> subscriber = new BlockingSubscriber<T>();
        return new BlockingIterator<T>(source, subscriber);
    }

    static final class BlockingIterator<T> implements Iterator<T> {

        private final BlockingSubscriber<T> subscriber;

        private final ObservableSource<T> source;

        /**
         * Holds a fetched item while needNext is false, so repeated hasNext calls don't consume
         * more notifications.
         */
        private T nextValue;

        /**
         * Turns false after a completion or error notification; from then on hasNext returns false
         * or throws without blocking.
         */
        private boolean hasMore = true;

        private boolean needNext = true;

        private boolean subscribed;

        /**
         * Kept so that hasNext and next rethrow the same failure on every later call.
         */
        private Throwable error;

        BlockingIterator(ObservableSource<T> source, BlockingSubscriber<T> subscriber) {
            this.source = source;
            this.subscriber = subscriber;
        }

        @Override
        public boolean hasNext() {
            // A stored error takes precedence over any pending value.
            if (error != null) {
                throw ExceptionHelper.wrapOrThrow(error);
            }
            if (hasMore) {
                if (!needNext) {
                    return true;
                }
                return fetchNext();
            }
            return false;
        }

        private boolean fetchNext() {
            // Subscription happens on the first fetch rather than at construction, so creating an
            // iterator starts nothing.
            if (!subscribed) {
                subscribed = true;
                subscriber.wip.set(1);
                new ObservableMaterialize<T>(source).subscribe(subscriber);
            }

            Notification<T> notification;
            try {
                // Setting wip to 1 tells the subscriber a value is wanted, so the next item is
                // queued instead of dropped.
                subscriber.wip.set(1);
                // verifyNonBlocking may throw before take when blocking is disallowed on the
                // current thread.
                BlockingHelper.verifyNonBlocking();
                notification = subscriber.queue.take();
            } catch (InterruptedException e) {
                subscriber.dispose();
                error = e;
                throw ExceptionHelper.wrapOrThrow(e);
            }
            // Error notifications become NotificationLite error wrappers, while a completion
            // yields null because Notification.getValue returns null for it.
            Object value = notification.isOnError() ? NotificationLite.error(notification.getError()) : notification.getValue();
            // an item is a non-null value that is not an error
            if (value != null && !NotificationLite.isError(value)) {
                needNext = false;
                nextValue = (T) value;
                return true;
            }
            // Both completion and error end the sequence.
            hasMore = false;
            // no value: the source has finished
            if (value == null) {
                return false;
            }
            error = NotificationLite.getError(value);
            throw ExceptionHelper.wrapOrThrow(error);
        }

        @Override
        public T next() {
            if (error != null) {
                throw ExceptionHelper.wrapOrThrow(error);
            }
            // Setting needNext hands the held value out once; for a source emitting a then
            // completing, hasNext takes a, next returns it, and the following hasNext takes the
            // completion and returns false.
            if (hasNext()) {
                needNext = true;
                return nextValue;
            }
            throw new NoSuchElementException("No more elements");
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read only iterator");
        }
    }

    /**
     * Receives materialized notifications as onNext calls, so completion and errors of the source
     * arrive here as values.
     */
    static final class BlockingSubscriber<T> extends DisposableObserver {
        /**
         * Capacity one: at most one notification waits for the iterator.
         */
        final BlockingQueue<Notification<T>> queue = new ArrayBlockingQueue<Notification<T>>(1);
        /**
         * 1 while the iterator wants an item, 0 once one has been handed over for that request.
         */
        final AtomicInteger wip = new AtomicInteger();

        @Override
        public void onComplete() {
        }

        /**
         * Errors reaching this method skip the queue and go to the global RxJava error handler.
         */
        @Override
        public void onError(Throwable t) {
            RxJavaPlugins.onError(t);
        }

        @Override
        public void onNext(Object t) {
            Notification<T> notification = (Notification<T>) t;
            // Items are queued only when the iterator asked for one, and getAndSet clears the
            // request so later items are dropped until the next fetch; completion and error
            // notifications are queued regardless.
            if (wip.getAndSet(0) == 1
                    || !notification.isOnNext()) {
                // When the slot is full, the waiting notification is polled out; a waiting
                // completion or error is kept in place of the incoming one, and the loop retries
                // the offer.
                while (!queue.offer(notification)) {
                    Notification<T> concurrentItem = queue.poll();

                    // in case the queue is concurrently emptied

                    if (concurrentItem != null) {
                        if (!concurrentItem.isOnNext()) {
                            notification = concurrentItem;
                        }
                    }
                }
            }
        }
    }
}
