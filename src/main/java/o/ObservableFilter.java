package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.observers.BasicFuseableObserver;

public final class ObservableFilter<T> extends DescribedObservable<T, T> {
    private Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate2) {
        super(source);
        this.predicate = predicate2;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new FilterSubscriber<>(observer, this.predicate));
    }

    static final class FilterSubscriber<T> extends BasicFuseableObserver<T, T> {
        private Predicate<? super T> predicate;

        FilterSubscriber(Observer<? super T> observer, Predicate<? super T> predicate2) {
            super(observer);
            this.predicate = predicate2;
        }

        @Override
        public final void onNext(T t) {
            // A non-zero mode field means values are pulled through the method below, so null is
            // forwarded only to signal that one is ready.
            if (this.sourceMode == 0) {
                boolean z = false;
                try {
                    // A predicate exception is passed to read and the item dropped, since z stays
                    // false.
                    z = this.predicate.test(t);
                } catch (Throwable th) {
                    fail(th);
                }
                if (z) {
                    this.downstream.onNext(t);
                }
            } else {
                this.downstream.onNext(null);
            }
        }

        @Override
        public final int requestFusion(int i) {
            return transitiveBoundaryFusion(i);
        }

        @Override
        public final T poll() throws Exception {
            Object read;
            do {
                read = this.qd.poll();
                if (read == null) {
                    break;
                }
            } while (!this.predicate.test((T) read));
            return (T) read;
        }
    }
}
