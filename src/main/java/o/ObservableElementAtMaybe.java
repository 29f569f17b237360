/*
 * Maybe that succeeds with the upstream item at a zero-based index, disposing upstream once it
 * arrives, and completes empty if upstream ends sooner; errors pass through. fuseToObservable
 * gives the same result as an Observable by reusing ElementAtOrDefaultObservable with a null
 * default and errorOnEmpty false, so a short source just completes there too.
 */
package o;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableElementAtMaybe<T> extends Maybe<T> implements FuseToObservable<T> {
    private ObservableSource<T> source;
    private long index;

    public ObservableElementAtMaybe(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver<>(observer, this.index));
    }

    @Override
    public final Observable<T> fuseToObservable() {
        Observable observable = new ElementAtOrDefaultObservable<>(this.source, this.index, null, false);
        // The observable goes through RxJavaPlugins.onAssembly only when an assembly hook is
        // installed; otherwise it is returned unchanged.
        Function assemblyHook = RxJavaPlugins.getOnObservableAssembly();
        if (assemblyHook != null) {
            return (Observable) RxJavaPlugins.onAssembly(observable);
        }
        return observable;
    }

    static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        private MaybeObserver<? super T> downstream;
        private boolean done;
        private long count;
        private Disposable upstream;
        private long index;

        ElementAtObserver(MaybeObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public final void onSubscribe(Disposable upstream) {
            // Rejects a second upstream via DisposableHelper.validate; dispose and isDisposed
            // require onSubscribe to have run first.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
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
        public final void onNext(T t) {
            if (!this.done) {
                long current = this.count;
                // Counts as in ElementAtOrDefaultObservable: with index 0 the first item succeeds
                // at once, and with index 3 the first three items only raise count to 3.
                if (current != this.index) {
                    this.count = current + 1;
                    return;
                }
                // The Maybe ends with onSuccess alone and no onComplete follows, since a Maybe
                // delivers a single terminal signal.
                this.done = true;
                this.upstream.dispose();
                this.downstream.onSuccess(t);
            }
        }

        @Override
        public final void onError(Throwable error) {
            // Errors after success go to RxJavaPlugins.onError because the MaybeObserver has
            // already terminated.
            if (this.done) {
                RxJavaPlugins.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }
    }
}
