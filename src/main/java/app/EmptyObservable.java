/*
 * A single shared Flowable that completes each subscriber immediately without emitting anything.
 * Its call() returns null, which RxJava treats as an empty scalar source.
 */
package app;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

public final class EmptyObservable extends Flowable<Object> implements ScalarCallable<Object> {
    public static final Flowable<Object> INSTANCE;

    static {
        INSTANCE = new EmptyObservable();
    }

    private EmptyObservable() {
    }

    @Override
    public final void subscribeActual(Subscriber<? super Object> observer) {
        // Sends onSubscribe with an empty subscription and then onComplete, so requests and
        // cancels have nothing to act on.
        EmptySubscription.complete(observer);
    }

    @Override
    public final Object call() {
        return null;
    }
}
