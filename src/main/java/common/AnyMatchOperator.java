/*
 * Emits a single Boolean telling whether any upstream item passes the predicate. subscribeActual
 * wraps each subscriber in an AnyMatchObserver, which tests items as they arrive. The first match
 * disposes upstream, emits true and completes. If upstream completes with no match, false is
 * emitted instead. The done flag, shared by onNext, onError and onComplete, keeps downstream from
 * getting more than one result or terminal signal.
 */
package common;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import o.DescribedObservable;

public final class AnyMatchOperator<T> extends DescribedObservable<T, Boolean> {
    private Predicate<? super T> predicate;

    public AnyMatchOperator(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(Observer<? super Boolean> observer) {
        source.subscribe(new AnyMatchObserver<>(observer, this.predicate));
    }

    static final class AnyMatchObserver<T> implements Observer<T>, Disposable {
        /**
         * Set once a result or error has gone downstream. After that, items and completion are
         * ignored, and a late error goes to RxJavaPlugins.
         */
        private boolean done;
        private Observer<? super Boolean> downstream;
        private Predicate<? super T> predicate;
        private Disposable upstream;

        AnyMatchObserver(Observer<? super Boolean> observer, Predicate<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Disposable handle) {
            if (DisposableHelper.validate(this.upstream, handle)) {
                this.upstream = handle;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T value) {
            if (!this.done) {
                boolean matches;
                try {
                    matches = this.predicate.test(value);
                } catch (Throwable error) {
                    // Fatal errors are rethrown here. Otherwise upstream is disposed before
                    // onError so no further items arrive, and the error reaches downstream in
                    // place of a result.
                    Exceptions.throwIfFatal(error);
                    this.upstream.dispose();
                    onError(error);
                    return;
                }
                if (matches) {
                    // Setting done first turns any later onNext or onComplete from upstream into a
                    // no-op, so only one true is emitted.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.TRUE);
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public final void onError(Throwable error) {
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
                // Reached only when upstream ends without a match, so an empty source also yields
                // false.
                this.downstream.onNext(Boolean.FALSE);
                this.downstream.onComplete();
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
    }
}
