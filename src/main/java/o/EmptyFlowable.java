package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptyFlowable extends parseVersionPart<Object> {
    /**
     * One shared instance; the constructor is private.
     */
    public static final parseVersionPart<Object> INSTANCE = new EmptyFlowable();

    private EmptyFlowable() {
    }

    @Override
    public final void subscribeActual(_configureGenerator<? super Object> subscriber) {
        // Only onSubscribe is signalled here; no items are sent.
        subscriber.onSubscribe(EmptySubscription.INSTANCE);
    }
}
