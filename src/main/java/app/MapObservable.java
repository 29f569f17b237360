/*
 * Applies a mapper function to every item of a source observable, both on the push path and on the
 * fused poll path.
 */
package app;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicFuseableObserver;
import o.DescribedObservable;

public final class MapObservable<T, U> extends DescribedObservable<T, U> {
    private Function<? super T, ? extends U> mapper;

    static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {
        private Function<? super T, ? extends U> mapper;

        MapObserver(Observer<? super U> observer, Function<? super T, ? extends U> mapper) {
            super(observer);
            this.mapper = mapper;
        }

        @Override
        public final void onNext(T t) {
            // Items that arrive after a failure or completion are dropped.
            if (this.done) {
                return;
            }
            // In a fused mode the item is pulled and mapped by poll, so downstream only gets a
            // null signal telling it to poll.
            if (this.sourceMode != NONE) {
                this.downstream.onNext(null);
                return;
            }
            Object mapped;
            try {
                // If the mapper throws or returns null, fail ends the stream and the value never
                // reaches downstream.
                mapped = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable th) {
                fail(th);
                return;
            }
            this.downstream.onNext((U) mapped);
        }

        @Override
        public final int requestFusion(int mode) {
            // Fusion across a thread boundary is refused, which keeps the mapper from running on
            // the consumer's thread.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final U poll() throws Exception {
            // A null from this.qd means nothing is ready; it is passed on as null without calling
            // the mapper.
            Object value = this.qd.poll();
            if (value != null) {
                return ObjectHelper.requireNonNull(this.mapper.apply((T) value), "The mapper function returned a null value.");
            }
            return null;
        }
    }

    public MapObservable(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Observer<? super U> observer) {
        source.subscribe(new MapObserver(observer, this.mapper));
    }
}
