/*
 * Exposes a source as an Iterable that yields only its latest value, not every value. Each call to
 * iterator() subscribes a new ValueSubscriber, which keeps one volatile slot. The slot holds the
 * initial value at first and is then overwritten by each NotificationLite-encoded signal. The
 * iterator reads that slot, so values can be skipped, or repeated when nothing new has arrived.
 * hasNext turns false once completion is stored, and next rethrows a stored error.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.DefaultObserver;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the most recent value of a source, starting with an initial value.
 * @param <T> the value type
 */
public final class BlockingIterableWrapper<T> implements Iterable<T> {

    private ObservableSource<T> source;
    private T initialValue;

    public BlockingIterableWrapper(ObservableSource<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // Each iterator gets its own subscriber and subscription, so iterators never share a slot.
        BlockingIterableWrapper.ValueSubscriber<T> subscriber = new BlockingIterableWrapper.ValueSubscriber<T>(initialValue);
        source.subscribe(subscriber);
        return subscriber.new ValueIterator();
    }

    static final class ValueSubscriber<T> extends DefaultObserver<T> {

        /**
         * The slot is volatile so that the iterating thread sees writes made by the source's
         * thread.
         */
        volatile Object value;

        ValueSubscriber(T value) {
            this.value = NotificationLite.next(value);
        }

        @Override
        public void onComplete() {
            value = NotificationLite.complete();
        }

        @Override
        public void onError(Throwable e) {
            value = NotificationLite.error(e);
        }

        @Override
        public void onNext(T t) {
            value = NotificationLite.next(t);
        }

        final class ValueIterator implements Iterator<T> {
            private BlockingIterableWrapper.ValueSubscriber<T> subscriber;
            private Object nextValue;

            ValueIterator() {
                this.subscriber = BlockingIterableWrapper.ValueSubscriber.this;
            }

            @Override
            public boolean hasNext() {
                // The snapshot is cached so that next returns the same signal that hasNext just
                // checked.
                nextValue = subscriber.value;
                return !NotificationLite.isComplete(nextValue);
            }

            @Override
            public T next() {
                try {
                    // next called without hasNext reads the slot directly.
                    if (nextValue == null) {
                        nextValue = subscriber.value;
                    }
                    if (NotificationLite.isComplete(nextValue)) {
                        throw new NoSuchElementException();
                    }
                    if (NotificationLite.isError(nextValue)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(nextValue));
                    }
                    return NotificationLite.getValue(nextValue);
                } finally {
                    // Clearing the cache in finally makes the next call read a fresh value, even
                    // after a throw.
                    nextValue = null;
                }
            }

            @Override
            public void remove() { throw new UnsupportedOperationException("Read only iterator"); }
        }
    }
}
