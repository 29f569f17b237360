/*
 * Mirrors the source, and if the source completes without an item, subscribes the same observer to
 * the fallback publisher and forwards its signals instead. Downstream holds one
 * SubscriptionArbiter throughout, which moves outstanding requests from the source's subscription
 * to the fallback's.
 */
package app;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ObservableSwitchIfEmpty<T> extends Flowable<T> {
    protected final Flowable<T> source;
    private Publisher<? extends T> other;

    public ObservableSwitchIfEmpty(Flowable<T> source, Publisher<? extends T> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        SwitchIfEmptyObserver switchIfEmptyObserver = new SwitchIfEmptyObserver(observer, this.other);
        // Downstream gets the arbiter before the source is subscribed, so early requests are held
        // and applied once a real subscription arrives.
        observer.onSubscribe(switchIfEmptyObserver.arbiter);
        source.subscribe(switchIfEmptyObserver);
    }

    static final class SwitchIfEmptyObserver<T> implements FlowableSubscriber<T> {
        final SubscriptionArbiter arbiter;
        private Subscriber<? super T> downstream;
        /**
         * Starts true and is cleared by the first item; it decides whether completion switches to
         * the fallback.
         */
        private boolean empty;
        private Publisher<? extends T> other;

        SwitchIfEmptyObserver(Subscriber<? super T> observer, Publisher<? extends T> other) {
            this.downstream = observer;
            this.other = other;
            this.empty = true;
            this.arbiter = new SubscriptionArbiter(false);
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // Called for the source and again for the fallback; the arbiter replaces the current
            // subscription each time.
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
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // An empty source is replaced by the fallback publisher
            if (this.empty) {
                this.empty = false;
                this.other.subscribe(this);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
