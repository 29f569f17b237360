/*
 * Turns a MaybeSource into a Single: a success or an error passes through, and an empty completion
 * yields the fallback value given at construction, or a NoSuchElementException when that fallback
 * is null. Each subscriber gets its own WrappedObserver, which sits between the Maybe and the
 * downstream SingleObserver and also serves as the downstream's Disposable.
 */
package o;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class WrappedSource<T> extends Single<T> {

    private MaybeSource<T> source;
    private T value;

    public WrappedSource(MaybeSource<T> source, T value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> downstream) {
        source.subscribe(new WrappedObserver<>(downstream, value));
    }

    static final class WrappedObserver<T> implements MaybeObserver<T>, Disposable {

        private SingleObserver<? super T> downstream;
        private Disposable disposable;
        private T value;

        WrappedObserver(SingleObserver<? super T> downstream, T value) {
            this.downstream = downstream;
            this.value = value;
        }

        @Override
        public final void dispose() {
            disposable.dispose();
            disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public final boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // validate rejects a second subscription, disposing the newcomer, so the downstream
            // receives onSubscribe only once.
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T value) {
            // Marking DISPOSED on each terminal event means a later dispose or isDisposed acts on
            // the marker rather than the finished upstream.
            disposable = DisposableHelper.DISPOSED;
            downstream.onSuccess(value);
        }

        @Override
        public final void onError(Throwable e) {
            disposable = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            disposable = DisposableHelper.DISPOSED;

            // For example, completing empty with a fallback of 5 emits 5, while a null fallback
            // produces the error below.
            T v = value;

            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException("The MaybeSource is empty"));
            }
        }
    }

}
