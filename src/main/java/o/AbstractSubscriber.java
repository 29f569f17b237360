package o;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.EndConsumerHelper;
import org.reactivestreams.Subscription;

/**
 * Subscriber that requests an unbounded number of items as soon as it is subscribed.
 *
 * @param <T> the received value type
 */
public abstract class AbstractSubscriber<T> implements FlowableSubscriber<T> {
    private Subscription subscription;
    @Override
    public final void onSubscribe(Subscription subscription) {
        // The subscription is stored and asked for items only when SubscriptionValidator accepts
        // it; Long.MAX_VALUE requests an unbounded number.
        if (EndConsumerHelper.validate(this.subscription, subscription, getClass())) {
            this.subscription = subscription;

            if (subscription != null) {
                subscription.request(Long.MAX_VALUE);
            }
        }
    }
}
