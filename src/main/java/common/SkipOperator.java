/*
 * Drops the first count items from the source and passes the rest through unchanged.
 * subscribeActual wraps each subscriber in its own SkipObserver, so each subscription keeps a
 * separate countdown and skips afresh. Errors, completion and disposal are relayed straight
 * through.
 */
package common;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import o.DescribedObservable;

public final class SkipOperator<T> extends DescribedObservable<T, T> {
    private long count;

    public SkipOperator(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SkipObserver<>(observer, this.count));
    }

    static final class SkipObserver<T> implements Observer<T>, Disposable {
        private Observer<? super T> downstream;
        /**
         * Items still to drop; it counts down to zero and then stays there.
         */
        private long remaining;
        private Disposable upstream;

        SkipObserver(Observer<? super T> observer, long count) {
            this.downstream = observer;
            this.remaining = count;
        }

        @Override
        public final void onSubscribe(Disposable handle) {
            // validate rejects a second handle while one is already set, so only the first is
            // stored and announced downstream.
            if (DisposableHelper.validate(this.upstream, handle)) {
                this.upstream = handle;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T value) {
            long left = this.remaining;
            // Example: with count 2, items a, b, c take remaining from 2 to 1 to 0, and only c is
            // emitted. A negative count never reaches zero, so no item passes.
            if (left != 0) {
                this.remaining = left - 1;
            } else {
                this.downstream.onNext(value);
            }
        }

        @Override
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
