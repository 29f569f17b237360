package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.observers.BasicFuseableObserver;

public final class ObservableFilter<T> extends DescribedObservable<T, T> {
    private Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new FilterSubscriber<>(observer, this.predicate));
    }

    static final class FilterSubscriber<T> extends BasicFuseableObserver<T, T> {
        private Predicate<? super T> predicate;

        FilterSubscriber(Observer<? super T> observer, Predicate<? super T> predicate) {
            super(observer);
            this.predicate = predicate;
        }

        @Override
        public final void onNext(T t) {
            // A mode other than NONE means values are pulled through the method below, so null is
            // forwarded only to signal that one is ready.
            if (this.sourceMode == NONE) {
                boolean z = false;
                try {
                    // A predicate exception is passed to fail and the item dropped, since z stays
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
            T value;
            do {
                value = this.qd.poll();
                if (value == null) {
                    break;
                }
            } while (!this.predicate.test(value));
            return value;
        }
    }
}
