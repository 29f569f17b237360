/*
 * subscribeActual wraps each downstream observer in its own ObservableAllObserver and subscribes
 * it to the source, so each subscription has separate done and upstream state. The inner observer
 * is also the Disposable handed downstream, so disposing downstream cancels the source. Once a
 * result or error has been sent, done makes later items and completion no-ops.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Emits true when the source completes with every item passing the predicate,
 * or false at the first item that fails it.
 */
public final class ObservableAll<T> extends DescribedObservable<T, Boolean> {
    private Predicate<? super T> predicate;

    public ObservableAll(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(Observer<? super Boolean> observer) {
        this.source.subscribe(new ObservableAllObserver<>(observer, this.predicate));
    }

    static final class ObservableAllObserver<T> implements Observer<T>, Disposable {
        private boolean done;
        private Observer<? super Boolean> downstream;
        private Predicate<? super T> predicate;
        private Disposable upstream;

        ObservableAllObserver(Observer<? super Boolean> downstream, Predicate<? super T> predicate) {
            super();
            this.downstream = downstream;
            this.predicate = predicate;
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
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // An empty source completes here, so it yields true.
                this.downstream.onNext(Boolean.valueOf(true));
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable e) {
            // An error after a result has been sent cannot reach downstream, so it goes to the
            // RxJavaPlugins handler instead.
            if (this.done) {
                RxJavaPlugins.onError(e);
            } else {
                this.done = true;
                this.downstream.onError(e);
            }
        }

        @Override
        public final void onNext(T value) {
            if (!this.done) {
                boolean passed;
                try {
                    passed = this.predicate.test(value);
                } catch(Throwable e) {
                    // Fatal errors are rethrown; others cancel the source and go through onError,
                    // which sets done.
                    Exceptions.throwIfFatal(e);
                    this.upstream.dispose();
                    this.onError(e);
                    return;
                }
                if (!passed) {
                    // done is set before emitting, so items still arriving after dispose are
                    // ignored; e.g. items 2, 4, 5 tested for evenness emit false at 5.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.valueOf(false));
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate accepts only the first subscription; a second one is disposed and reported,
            // so downstream gets onSubscribe once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
