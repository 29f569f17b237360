package common;

import io.reactivex.internal.disposables.DisposableHelper;

public final class AnyMatchOperator<T> extends UpstreamObservable<T, Boolean> {
    private ItemPredicate<? super T> predicate;

    public AnyMatchOperator(StreamSource<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super Boolean> observer) {
        source.subscribe(new AnyMatchObserver<>(observer, this.predicate));
    }

    /**
     * Emits exactly one value: TRUE at the first match, or FALSE if the source completes without
     * one.
     */
    static final class AnyMatchObserver<T> implements StreamObserver<T>, StreamHandle {
        private boolean done;
        private StreamObserver<? super Boolean> downstream;
        private ItemPredicate<? super T> predicate;
        private StreamHandle upstream;

        AnyMatchObserver(StreamObserver<? super Boolean> observer, ItemPredicate<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(StreamHandle handle) {
            if (DisposableHelper.validate(this.upstream, handle)) {
                this.upstream = handle;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T value) {
            // After a result or error, further items are ignored.
            if (!this.done) {
                boolean matches;
                try {
                    matches = this.predicate.test(value);
                } catch (Throwable error) {
                    // Fatal errors are rethrown. Others cancel upstream and end the stream through
                    // onError.
                    FatalErrors.throwIfFatal(error);
                    this.upstream.dispose();
                    onError(error);
                    return;
                }
                if (matches) {
                    // done is set before emitting, so a later onError or onComplete from upstream
                    // cannot emit twice.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.TRUE);
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public final void onError(Throwable error) {
            // Downstream has already terminated, so a late error goes to the global hook.
            if (this.done) {
                ErrorHooks.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // An empty source yields FALSE.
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
