package app;

import io.reactivex.internal.subscriptions.EmptySubscription;

/**
 * Shared stateless source. Each subscriber receives onSubscribe followed immediately by
 * onComplete.
 */
public final class EmptyObservable extends BaseFlowable<Object> implements ScalarSupplier<Object> {
    public static final BaseFlowable<Object> INSTANCE;

    static {
        EmptyObservable emptyObservable = new EmptyObservable();
        INSTANCE = emptyObservable;
    }

    private EmptyObservable() {
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super Object> observer) {
        EmptySubscription.complete(observer);
    }

    @Override
    public final Object call() {
        // Null here means no value, matching the empty source.
        return null;
    }
}
