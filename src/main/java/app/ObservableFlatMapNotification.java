package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

/**
 * Maps each upstream item to a notification and replays it downstream. A plain value is emitted. A
 * null value completes the stream. A value for which NotificationLite.RemoteActionCompatParcelizer
 * holds ends it with onError. Both terminal cases cancel upstream first.
 */
public final class ObservableFlatMapNotification<T, R> extends UpstreamOperator<T, R> {
    private MapperFunction<? super T, ? extends RxNotification<R>> mapper;

    public ObservableFlatMapNotification(BaseFlowable<T> source, MapperFunction<? super T, ? extends RxNotification<R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super R> observer) {
        source.subscribe(new FlatMapNotificationObserver(observer, mapper));
    }

    static final class FlatMapNotificationObserver<T, R> implements UpstreamSubscriber<T>, StreamSubscription {
        private boolean done;
        private StreamSubscriber<? super R> downstream;
        private MapperFunction<? super T, ? extends RxNotification<R>> mapper;
        private StreamSubscription upstream;

        FlatMapNotificationObserver(StreamSubscriber<? super R> observer, MapperFunction<? super T, ? extends RxNotification<R>> mapper) {
            this.downstream = observer;
            this.mapper = mapper;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // Only the first subscription is accepted. Downstream gets this object as its
            // subscription, so its request and cancel calls go straight upstream.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            Throwable error = null;
            if (this.done) {
                // After termination, error notifications go to the global error handler
                if (t instanceof RxNotification) {
                    RxNotification notification = (RxNotification) t;
                    if (NotificationLite.RemoteActionCompatParcelizer(notification.value)) {
                        Object value = notification.value;
                        if (NotificationLite.RemoteActionCompatParcelizer(value)) {
                            error = NotificationLite.IconCompatParcelizer(value);
                        }
                        GlobalErrorHandler.onError(error);
                    }
                }
                return;
            }
            RxNotification<R> item;
            try {
                // A null notification from the mapper is handled as a mapper failure.
                item = NullChecks.requireNonNull(this.mapper.apply(t), "The selector returned a null Notification");
            } catch (Throwable th) {
                // Fatal errors are rethrown. Any other failure cancels upstream before the error
                // is signalled, so no further items arrive.
                FatalErrors.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return;
            }
            if (NotificationLite.RemoteActionCompatParcelizer(item.value)) {
                // Upstream is cancelled before the terminal signal so it stops producing.
                this.upstream.cancel();
                Object value = item.value;
                if (NotificationLite.RemoteActionCompatParcelizer(value)) {
                    error = NotificationLite.IconCompatParcelizer(value);
                }
                onError(error);
            } else if (item.value == null) {
                this.upstream.cancel();
                onComplete();
            } else {
                StreamSubscriber<? super R> subscriber = this.downstream;
                Object value = item.value;
                subscriber.onNext(value != null && !NotificationLite.RemoteActionCompatParcelizer(value) ? (R) item.value : null);
            }
        }

        @Override
        public final void onError(Throwable th) {
            // done allows one terminal signal only. A second error goes to the global handler
            // instead of downstream.
            if (this.done) {
                GlobalErrorHandler.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // A completion after termination is dropped silently.
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public final void request(long j) {
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }
    }
}
