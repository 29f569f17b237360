/*
 * Turns an observable into a single that succeeds with the item at a zero-based index, or with a
 * default if the source completes too early. ElementAtObserver counts items as they arrive and
 * disposes upstream once the index is reached. If the source completes without a match, it reports
 * the default value, or NoSuchElementException when the default is null. fuseToObservable builds
 * the equivalent observable operator in error-on-missing mode.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableElementAt;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.NoSuchElementException;

public final class SingleElementAt<T> extends Single<T> implements FuseToObservable<T> {
    private ObservableSource<T> source;
    private long index;
    private T defaultValue;

    public SingleElementAt(ObservableSource<T> source, long index, T defaultItem) {
        super();
        this.source = source;
        this.index = index;
        this.defaultValue = defaultItem;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> t) {
        this.source.subscribe(new ElementAtObserver<T>(t, this.index, this.defaultValue));
    }

    @Override
    public final Observable<T> fuseToObservable() {
        // Passing true makes the observable form fail with NoSuchElementException when there is no
        // default, matching onComplete below.
        Observable observable = new ObservableElementAt<>(this.source, this.index, this.defaultValue, true);
        Function assemblyHook = RxJavaPlugins.getOnObservableAssembly();
        // Assembly hooks apply only when one is installed; otherwise the observable is returned
        // unchanged.
        if(assemblyHook != null) {
            observable = ((Observable)RxJavaPlugins.onAssembly(observable));
        }

        return observable;
    }

    static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        private long count;
        private long index;
        private boolean done;
        private SingleObserver<? super T> downstream;
        private T defaultValue;
        private Disposable upstream;

        ElementAtObserver(SingleObserver<? super T> downstream, long index, T defaultValue) {
            super();
            this.downstream = downstream;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            if(DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream receives this observer as its Disposable, so disposing the single
                // disposes the source subscription.
                this.downstream.onSubscribe(((Disposable)this));
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(T value) {
            if(this.done) {
                return;
            }

            long current = this.count;
            // Index 2 over items a, b, c: counts 0 and 1 pass a and b, and c succeeds.
            if(current == this.index) {
                this.done = true;
                // Upstream is disposed before onSuccess so no further items are produced after the
                // result.
                this.upstream.dispose();
                this.downstream.onSuccess(value);
                return;
            }

            this.count = 1 + current;
        }

        @Override
        public final void onError(Throwable e) {
            if(this.done) {
                // A late error after success cannot reach the single, so it goes to the global
                // error handler.
                RxJavaPlugins.onError(e);
                return;
            }

            this.done = true;
            this.downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            if(this.done) {
                return;
            }

            this.done = true;
            T fallback = this.defaultValue;
            // A null default means there is no fallback, e.g. index 5 on a three-item source
            // errors.
            if(fallback != null) {
                this.downstream.onSuccess(fallback);
                return;
            }

            this.downstream.onError(new NoSuchElementException());
        }
    }
}
