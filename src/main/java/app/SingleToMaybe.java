/*
 * Adapts an ObservableSource into a Maybe that reports only the last item. Each subscription wraps
 * the Maybe observer in a relay observer, which stores every onNext value and on completion emits
 * the stored one as a success, or completes empty when none arrived. Errors drop the stored value
 * and pass straight through.
 */
package app;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleToMaybe<T> extends Maybe<T> {
    private ObservableSource<T> source;

    public SingleToMaybe(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> listener) {
        this.source.subscribe(new SingleToMaybeObserver<>(listener));
    }

    /**
     * Keeps the last received value and emits it as a success on completion,
     * or completes empty if no value arrived.
     */
    static final class SingleToMaybeObserver<T> implements Observer<T>, Disposable {
        private T value;
        private Disposable upstream;
        private MaybeObserver<? super T> downstream;

        SingleToMaybeObserver(MaybeObserver<? super T> listener) {
            this.downstream = listener;
        }

        @Override // io.reactivex.disposables.Disposable
        public final void dispose() {
            // Marks the relay disposed after cancelling upstream, which is the state isDisposed
            // checks.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override // io.reactivex.disposables.Disposable
        public final boolean isDisposed() {
            return this.upstream == DisposableHelper.DISPOSED;
        }

        @Override // io.reactivex.Observer
        public final void onSubscribe(Disposable disposable) {
            // RxJava's validate accepts only the first non-null upstream; a second one is disposed
            // and reported instead of replacing it.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // io.reactivex.Observer
        public final void onNext(T t) {
            // Overwrites rather than emitting, so items 1, 2, 3 followed by completion yield
            // onSuccess(3).
            this.value = t;
        }

        @Override // io.reactivex.Observer
        public final void onError(Throwable th) {
            // Setting DISPOSED on each terminal event makes isDisposed return true afterwards.
            this.upstream = DisposableHelper.DISPOSED;
            this.value = null;
            this.downstream.onError(th);
        }

        @Override // io.reactivex.Observer
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            T t = this.value;
            if (t != null) {
                // Cleared before delivery so the relay no longer holds the item.
                this.value = null;
                this.downstream.onSuccess(t);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
