package o;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Emits the element at a zero-based index as a Maybe. If the source ends before reaching it, the
 * Maybe completes with no value.
 */
public final class ElementAtObservable<T> extends MaybeStream<T> implements ObservableFusible<T> {
    private StreamSource<T> source;
    private long index;

    public ElementAtObservable(StreamSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final void subscribeActual(MaybeStreamObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver<>(observer, this.index));
    }

    @Override
    public final Observable<T> fuseToObservable() {
        // A null default with no error on empty makes the fused stream act like this Maybe. A
        // short source completes without an item.
        Observable observable = new ElementAtOrDefaultObservable<>(this.source, this.index, null, false);
        // The assembly hook is applied here so plugins see the fused stream as they see any other.
        StreamFunction assemblyHook = StreamPlugins.onObservableAssembly;
        if (assemblyHook != null) {
            return (Observable) StreamPlugins.apply(assemblyHook, observable);
        }
        return observable;
    }

    static final class ElementAtObserver<T> implements StreamObserver<T>, DisposableHandle {
        private MaybeStreamObserver<? super T> downstream;
        private boolean done;
        private long count;
        private DisposableHandle upstream;
        private long index;

        ElementAtObserver(MaybeStreamObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public final void onSubscribe(DisposableHandle upstream) {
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
                // count counts the items skipped so far, so index 0 picks the first item. A
                // negative index never matches.
                if (current != this.index) {
                    this.count = current + 1;
                    return;
                }
                this.done = true;
                // Upstream is disposed before the value goes out, so no further items arrive. The
                // done flag drops any that still come.
                this.upstream.dispose();
                this.downstream.onSuccess(t);
            }
        }

        @Override
        public final void onError(Throwable error) {
            // The downstream has already terminated, so a late error goes to the global handler
            // instead.
            if (this.done) {
                StreamPlugins.onError(error);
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
