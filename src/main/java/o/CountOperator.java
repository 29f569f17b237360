/*
 * Counts the items of a source and, when the source completes, emits the count as one Long
 * followed by completion. The items themselves are dropped, an error is passed on without any
 * count, and disposing goes straight to the upstream.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CountOperator<T> extends DescribedObservable<T, Long> {
    public CountOperator(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(Observer<? super Long> observer) {
        this.source.subscribe(new CountSubscriber(observer));
    }

    static final class CountSubscriber implements Observer<Object>, Disposable {
        private long count;
        private Observer<? super Long> downstream;
        private Disposable upstream;

        CountSubscriber(Observer<? super Long> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription, so the downstream sees onSubscribe only
            // once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            // onSubscribe must have run first, because upstream is null before that.
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(Object obj) {
            this.count++;
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // An empty source still emits 0, and a source with three items emits 3.
            this.downstream.onNext(Long.valueOf(this.count));
            this.downstream.onComplete();
        }
    }
}
