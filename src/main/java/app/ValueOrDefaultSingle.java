/*
 * Turns an ObservableSource into a Single of its last item. Each subscription wraps the
 * SingleObserver in a fresh DefaultValueObserver, which keeps only the latest onNext value. At
 * completion it emits that last item if there is one, else defaultValue, else a
 * NoSuchElementException. Upstream errors pass straight through.
 */
package app;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class ValueOrDefaultSingle<T> extends Single<T> {
    private T defaultValue;
    private ObservableSource<T> source;

    static final class DefaultValueObserver<T> implements Observer<T>, Disposable {
        private SingleObserver<? super T> downstream;
        /**
         * Null means nothing has been received yet, since RxJava sources cannot emit null.
         */
        private T value;
        private T defaultValue;
        private Disposable upstream;

        @Override
        public final void onError(Throwable th) {
            // Marking DISPOSED on each terminal event makes isDisposed report true afterwards.
            this.upstream = DisposableHelper.DISPOSED;
            this.value = null;
            this.downstream.onError(th);
        }

        DefaultValueObserver(SingleObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public final void onSubscribe(Disposable resource) {
            // validate rejects a second subscription while one is already held, disposing the
            // newcomer and reporting the violation.
            if (DisposableHelper.validate(this.upstream, resource)) {
                this.upstream = resource;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // Overwrites the previous value, so emitting 1, 2, 3 leaves 3 for onComplete.
            this.value = t;
        }

        @Override
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            T t = this.value;
            if (t != null) {
                // Cleared before signalling so this observer stops referencing the item.
                this.value = null;
                this.downstream.onSuccess(t);
                return;
            }
            T t2 = this.defaultValue;
            // An empty source with a default of 0 succeeds with 0; with a null default it fails
            // instead.
            if (t2 != null) {
                this.downstream.onSuccess(t2);
            } else {
                this.downstream.onError(new NoSuchElementException());
            }
        }
    }

    public ValueOrDefaultSingle(ObservableSource<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new DefaultValueObserver<>(observer, this.defaultValue));
    }
}
