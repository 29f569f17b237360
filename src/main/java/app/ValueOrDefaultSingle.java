package app;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class ValueOrDefaultSingle<T> extends SingleBase<T> {
    private T defaultValue;
    private EventSource<T> source;

    static final class DefaultValueObserver<T> implements EventObserver<T>, DisposableResource {
        private SingleResultObserver<? super T> downstream;
        private T value;
        private T defaultValue;
        private DisposableResource upstream;

        @Override
        public final void onError(Throwable th) {
            this.upstream = DisposableHelper.DISPOSED;
            this.value = null;
            this.downstream.onError(th);
        }

        DefaultValueObserver(SingleResultObserver<? super T> downstream, T t) {
            this.downstream = downstream;
            this.defaultValue = t;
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
        public final void onSubscribe(DisposableResource resource) {
            if (DisposableHelper.validate(this.upstream, resource)) {
                this.upstream = resource;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.value = t;
        }

        @Override
        public final void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            T t = this.value;
            if (t != null) {
                this.value = null;
                this.downstream.onSuccess(t);
                return;
            }
            T t2 = this.defaultValue;
            if (t2 != null) {
                this.downstream.onSuccess(t2);
            } else {
                this.downstream.onError(new NoSuchElementException());
            }
        }
    }

    public ValueOrDefaultSingle(EventSource<T> source, T t) {
        this.source = source;
        this.defaultValue = t;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super T> observer) {
        this.source.subscribe(new DefaultValueObserver<>(observer, this.defaultValue));
    }
}
