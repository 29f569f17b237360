/*
 * Exposes an Observable as a Flowable by subscribing a new bridge object to the source for each
 * subscriber. The bridge forwards every item, error and completion unchanged and acts as the
 * subscriber's Subscription, so cancelling the subscription disposes the upstream.
 */
package app;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ObservableWrapper<T> extends Flowable<T> {
    private final Observable<T> source;

    public ObservableWrapper(Observable<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new ObservableWrapper.ObserverWrapper<>(s));
    }

    static final class ObserverWrapper<T> implements Observer<T>, Subscription {
        private Subscriber<? super T> downstream;
        private Disposable upstream;

        ObserverWrapper(Subscriber<? super T> downstream) {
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
        public final void onSubscribe(Disposable d) {
            upstream = d;
            // The upstream is stored before this object is handed downstream, so a cancel made
            // inside the subscriber's onSubscribe can already dispose it.
            downstream.onSubscribe(this);
        }

        @Override
        public final void cancel() {
            // Cancelling disposes the Observable subscription; a cancel that arrives before
            // onSubscribe finds no upstream stored.
            upstream.dispose();
        }

        // Requests are ignored; the source is not backpressured
        @Override
        public final void request(long l) {

        }
    }
}
