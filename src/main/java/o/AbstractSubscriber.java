package o;

/**
 * Subscriber that requests an unbounded number of items as soon as it is subscribed.
 *
 * @param <T> the received value type
 */
public abstract class AbstractSubscriber<T> implements StreamSubscriber<T> {
    private StreamSubscription subscription;
    @Override
    public final void onSubscribe(StreamSubscription subscription) {
        // The subscription is stored and asked for items only when SubscriptionValidator accepts
        // it; Long.MAX_VALUE requests an unbounded number.
        if (SubscriptionValidator.validate(this.subscription, subscription, getClass())) {
            this.subscription = subscription;

            if (subscription != null) {
                subscription.request(Long.MAX_VALUE);
            }
        }
    }
}
