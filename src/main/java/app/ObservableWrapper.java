package app;

import io.reactivex.Observable;

/**
 * Bridges an Observable to the subscriber type. Items pass through as they arrive, regardless of
 * how many were requested.
 */
public final class ObservableWrapper<T> extends BaseFlowable<T> {
    private final Observable<T> source;

    public ObservableWrapper(Observable<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> s) {
        source.subscribe(new ObservableWrapper.ObserverWrapper<>(s));
    }

    static final class ObserverWrapper<T> implements StreamObserver<T>, StreamSubscription {
        private StreamSubscriber<? super T> downstream;
        private DisposableHandle upstream;

        ObserverWrapper(StreamSubscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }

        @Override
        public final void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public final void onNext(T item) {
            downstream.onNext(item);
        }

        @Override
        public final void onSubscribe(DisposableHandle d) {
            upstream = d;
            // upstream is set before downstream sees this subscription, so a cancel made inside
            // downstream's onSubscribe can dispose it.
            downstream.onSubscribe(this);
        }

        @Override
        public final void cancel() {
            upstream.dispose();
        }

        // Requests are ignored; the source is not backpressured
        @Override
        public final void request(long l) {

        }
    }
}
