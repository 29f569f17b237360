/*
 * Observable operator that forwards only the upstream item at a zero-based index, then disposes
 * upstream and completes. If upstream completes first, it emits the default value and completes,
 * or fails with NoSuchElementException when the default is null and errorOnEmpty is set; a null
 * default without that flag just completes. subscribeActual wraps each downstream observer in a
 * fresh ElementAtOrDefaultObserver, so the count and done state belong to one subscription.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.NoSuchElementException;

public final class ElementAtOrDefaultObservable<T> extends DescribedObservable<T, T> {
    private T defaultValue;
    private boolean errorOnEmpty;
    private long index;

    public ElementAtOrDefaultObservable(ObservableSource<T> source, long index, T defaultValue, boolean errorOnEmpty) {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorOnEmpty = errorOnEmpty;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new ElementAtOrDefaultObserver<>(observer, this.index, this.defaultValue, this.errorOnEmpty));
    }

    static final class ElementAtOrDefaultObserver<T> implements Observer<T>, Disposable {
        private T defaultValue;
        private boolean done;
        private long count;
        private Disposable upstream;
        private boolean errorOnEmpty;
        private Observer<? super T> downstream;
        private long index;

        ElementAtOrDefaultObserver(Observer<? super T> downstream, long index, T defaultValue, boolean errorOnEmpty) {
            this.downstream = downstream;
            this.index = index;
            this.defaultValue = defaultValue;
            this.errorOnEmpty = errorOnEmpty;
        }

        @Override
        public final void onSubscribe(Disposable upstream) {
            // DisposableHelper.validate rejects a second upstream, keeping dispose and isDisposed
            // bound to the first one; both of those need onSubscribe to have run.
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
                // count starts at 0 and rises once per skipped item; with index 2 and items a, b,
                // c, the items a and b move count to 1 and 2, and c is emitted.
                if (current != this.index) {
                    this.count = current + 1;
                    return;
                }
                // done is set before disposing and signalling, so items or terminal events that
                // still arrive afterwards are dropped.
                this.done = true;
                this.upstream.dispose();
                this.downstream.onNext(t);
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable error) {
            // Once the item has been delivered the downstream is already terminated, so a late
            // error goes to the global RxJavaPlugins handler instead.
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
                T t = this.defaultValue;
                if (t == null && this.errorOnEmpty) {
                    this.downstream.onError(new NoSuchElementException());
                    return;
                }
                if (t != null) {
                    this.downstream.onNext(t);
                }
                this.downstream.onComplete();
            }
        }
    }
}
