package app;

import io.reactivex.internal.subscriptions.SubscriptionArbiter;

/**
 * Mirrors the source, but if the source completes without emitting any item, the subscriber is
 * switched to the fallback publisher.
 */
public final class ObservableSwitchIfEmpty<T> extends UpstreamOperator<T, T> {
    private StreamPublisher<? extends T> other;

    public ObservableSwitchIfEmpty(BaseFlowable<T> source, StreamPublisher<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> observer) {
        SwitchIfEmptyObserver switchIfEmptyObserver = new SwitchIfEmptyObserver(observer, this.other);
        // Downstream receives the arbiter before the source is subscribed. Requests made before
        // the switch then carry over to the fallback.
        observer.onSubscribe(switchIfEmptyObserver.arbiter);
        source.subscribe(switchIfEmptyObserver);
    }

    static final class SwitchIfEmptyObserver<T> implements UpstreamSubscriber<T> {
        final SubscriptionArbiter arbiter;
        private StreamSubscriber<? super T> downstream;
        private boolean empty;
        private StreamPublisher<? extends T> other;

        SwitchIfEmptyObserver(StreamSubscriber<? super T> observer, StreamPublisher<? extends T> other) {
            this.downstream = observer;
            this.other = other;
            this.empty = true;
            this.arbiter = new SubscriptionArbiter(false);
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // The arbiter replaces the source subscription with the fallback one when the switch
            // happens.
            this.arbiter.setSubscription(subscription);
        }

        @Override
        public final void onNext(T t) {
            if (this.empty) {
                this.empty = false;
            }
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable th) {
            // Errors pass straight through and never trigger the fallback.
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // An empty source is replaced by the fallback publisher
            if (this.empty) {
                // The flag is cleared before subscribing the fallback. An empty fallback therefore
                // completes downstream instead of switching again.
                this.empty = false;
                this.other.subscribe(this);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
