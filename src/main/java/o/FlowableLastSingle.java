/*
 * Turns a Publisher into a Single that emits only the last item the source produced. The inner
 * subscriber requests every item and overwrites one slot on each onNext. On completion it hands
 * that slot to the observer, or else the default value. An empty source with a null default fails
 * with NoSuchElementException. The subscriber is also the Disposable given to the observer, so
 * disposing it cancels the upstream subscription.
 */
package o;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class FlowableLastSingle<T> extends Single<T> {
    private T defaultValue;
    private Publisher<T> source;

    public FlowableLastSingle(Publisher<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new LastSubscriber(observer, this.defaultValue));
    }

    static final class LastSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        private T defaultValue;
        private SingleObserver<? super T> observer;
        private Subscription subscription;
        private T value;

        LastSubscriber(SingleObserver<? super T> observer, T defaultValue) {
            this.observer = observer;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void dispose() {
            this.subscription.cancel();
            this.subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // The subscriber counts as disposed once dispose or a terminal event has swapped the
            // subscription for the CANCELLED marker.
            return this.subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;
                this.observer.onSubscribe(this);
                // The request is unbounded because only the final item matters, and each earlier
                // item costs just a field write.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            this.value = t;
        }

        @Override
        public final void onError(Throwable error) {
            this.subscription = SubscriptionHelper.CANCELLED;
            // Clearing the held item lets it be garbage collected after the error.
            this.value = null;
            this.observer.onError(error);
        }

        @Override
        public final void onComplete() {
            this.subscription = SubscriptionHelper.CANCELLED;
            // Example: items 1, 2, 3 leave 3 here, so the observer gets onSuccess(3); with no
            // items and a default of 0, it gets 0.
            T t = this.value;
            if (t != null) {
                this.value = null;
                this.observer.onSuccess(t);
                return;
            }
            t = this.defaultValue;
            if (t != null) {
                this.observer.onSuccess(t);
            } else {
                this.observer.onError(new NoSuchElementException());
            }
        }
    }
}
