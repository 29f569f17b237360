package o;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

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

    private StreamSource<T> source;

    public BlockingIterable(StreamSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        // Each iterator gets its own subscriber, so separate iterations subscribe to the source
        // separately.
        BlockingSubscriber<T> subscriber = new BlockingSubscriber<T>();
        return new BlockingIterator<T>(source, subscriber);
    }

    /**
     * hasNext caches one item until next consumes it. The source is only subscribed on the first
     * fetch.
     */
    static final class BlockingIterator<T> implements Iterator<T> {

        private final BlockingSubscriber<T> subscriber;

        private final StreamSource<T> source;

        private T nextValue;

        private boolean hasMore = true;

        private boolean needNext = true;

        private boolean subscribed;

        private Throwable error;

        BlockingIterator(StreamSource<T> source, BlockingSubscriber<T> subscriber) {
            this.source = source;
            this.subscriber = subscriber;
        }

        @Override
        public boolean hasNext() {
            // A stored error is rethrown on every later call, so the iterator stays failed.
            if (error != null) {
                throw ExceptionHelper.write(error);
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
            if (!subscribed) {
                subscribed = true;
                // wip is set before subscribing so the first notification is queued rather than
                // dropped.
                subscriber.wip.set(1);
                new MaterializedStream<T>(source).subscribe(subscriber);
            }

            StreamNotification<T> notification;
            try {
                // Setting wip to 1 requests an item. Values arriving while wip is 0 are dropped in
                // onNext.
                subscriber.wip.set(1);
                BlockingGuard.verifyNonBlocking();
                notification = subscriber.queue.take();
            } catch (InterruptedException e) {
                // An interrupt cancels the subscription and records the error so later calls
                // rethrow it.
                subscriber.dispose();
                error = e;
                throw ExceptionHelper.write(e);
            }
            Object value = notification.value;
            // an item is a non-null value that is not an error
            if (value != null && !NotificationLite.RemoteActionCompatParcelizer(value)) {
                needNext = false;
                nextValue = (T) value;
                return true;
            }
            // Completion and error both end iteration, but only an error is thrown.
            hasMore = false;
            // no value: the source has finished
            if (value == null) {
                return false;
            }
            error = NotificationLite.IconCompatParcelizer(value);
            throw ExceptionHelper.write(error);
        }

        @Override
        public T next() {
            if (error != null) {
                throw ExceptionHelper.write(error);
            }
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

    static final class BlockingSubscriber<T> extends BaseDisposableObserver {
        /**
         * Capacity one, so at most one notification waits for the iterator.
         */
        final BlockingQueue<StreamNotification<T>> queue = new ArrayBlockingQueue<StreamNotification<T>>(1);
        final AtomicInteger wip = new AtomicInteger();

        /**
         * Completion arrives as a notification through onNext, so nothing is done here.
         */
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable t) {
            // Errors delivered here bypass the iterator and go to the global handler. Source
            // errors reach the iterator through onNext.
            GlobalErrorHandler.onError(t);
        }

        @Override
        public void onNext(Object t) {
            StreamNotification<T> notification = (StreamNotification<T>) t;
            Object value = notification.value;
            // A value is queued only if the iterator requested one, and getAndSet clears the
            // request. Terminal notifications are always queued.
            if (wip.getAndSet(0) == 1
                    || !(value != null && !NotificationLite.RemoteActionCompatParcelizer(value))) {
                // When the slot is full, the queued item is removed and the offer retried. A
                // queued terminal notification takes priority over the new value.
                while (!queue.offer(notification)) {
                    StreamNotification<T> concurrentItem = queue.poll();

                    // in case the queue is concurrently emptied

                    if (concurrentItem != null) {
                        Object concurrentValue = concurrentItem.value;
                        if (!(concurrentValue != null
                                && !NotificationLite.RemoteActionCompatParcelizer(concurrentValue))) {
                            notification = concurrentItem;
                        }
                    }
                }
            }
        }
    }
}
