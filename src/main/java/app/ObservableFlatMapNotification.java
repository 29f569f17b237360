/*
 * A single FlatMapNotificationObserver sits between upstream and downstream. It acts as subscriber
 * to one and subscription to the other, so requests and cancels go straight through. Its done flag
 * lets only one terminal signal reach downstream, and later signals go elsewhere.
 */
package app;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Notification;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Maps each upstream item to a notification and replays it downstream. A plain value is emitted. A
 * completion notification completes the stream. An error notification ends it with onError. Both
 * terminal cases cancel upstream first.
 */
public final class ObservableFlatMapNotification<T, R> extends Flowable<R> {
    protected final Flowable<T> source;
    private Function<? super T, ? extends Notification<R>> mapper;

    public ObservableFlatMapNotification(Flowable<T> source, Function<? super T, ? extends Notification<R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> observer) {
        source.subscribe(new FlatMapNotificationObserver(observer, mapper));
    }

    /**
     * Given to downstream as its Subscription, so backpressure and cancellation pass to upstream
     * unchanged.
     */
    static final class FlatMapNotificationObserver<T, R> implements FlowableSubscriber<T>, Subscription {
        private boolean done;
        private Subscriber<? super R> downstream;
        private Function<? super T, ? extends Notification<R>> mapper;
        private Subscription upstream;

        FlatMapNotificationObserver(Subscriber<? super R> observer, Function<? super T, ? extends Notification<R>> mapper) {
            this.downstream = observer;
            this.mapper = mapper;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // validate rejects a second or null subscription, so upstream is recorded and
            // downstream subscribed only once.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            Throwable error = null;
            // Once terminated, values are dropped and only error notifications are passed on to
            // the global handler, so those errors are not lost.
            if (this.done) {
                // After termination, error notifications go to the global error handler
                if (t instanceof Notification) {
                    Notification notification = (Notification) t;
                    if (notification.isOnError()) {
                        error = notification.getError();
                        RxJavaPlugins.onError(error);
                    }
                }
                return;
            }
            Notification<R> item;
            try {
                // A null result becomes a NullPointerException with this message and is handled
                // like a mapper failure.
                item = ObjectHelper.requireNonNull(this.mapper.apply(t), "The selector returned a null Notification");
            } catch (Throwable th) {
                // Fatal errors are rethrown; any other failure cancels upstream and then ends
                // downstream with that error.
                Exceptions.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return;
            }
            if (item.isOnError()) {
                // Upstream is cancelled before the terminal signal so it stops producing; onError
                // then sets done, so later items are dropped.
                this.upstream.cancel();
                error = item.getError();
                onError(error);
            } else if (item.isOnComplete()) {
                this.upstream.cancel();
                onComplete();
            } else {
                // Each value notification yields exactly one downstream item, so no request
                // accounting is needed beyond passing requests through.
                this.downstream.onNext(item.getValue());
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                // A second error after termination is routed to RxJavaPlugins instead of breaking
                // the one-terminal rule downstream.
                RxJavaPlugins.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // Ignored once done, for example when upstream completes after a completion
            // notification already ended the stream.
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public final void request(long j) {
            // Passed through one to one; a terminal notification uses up a request without
            // emitting.
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }
    }
}
