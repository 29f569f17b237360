/*
 * Emits a running accumulation of a Flowable. The first item passes through unchanged, and each
 * later item is combined with the previous result by the combiner; that result is emitted and
 * kept. Requests and cancellation go straight to the upstream, so backpressure is left to the
 * downstream. A done flag stops emissions after an error or completion.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableScan<T> extends Flowable<T> {
    protected final Flowable<T> source;
    private BiFunction<T, T, T> combiner;

    public FlowableScan(Flowable<T> flowable, BiFunction<T, T, T> combiner) {
        this.source = flowable;
        this.combiner = combiner;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        this.source.subscribe(new ReduceSubscriber(subscriber, this.combiner));
    }

    static final class ReduceSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        private BiFunction<T, T, T> accumulator;
        private boolean done;
        private Subscriber<? super T> downstream;
        private Subscription upstream;
        private T value;

        ReduceSubscriber(Subscriber<? super T> subscriber, BiFunction<T, T, T> accumulator) {
            this.downstream = subscriber;
            this.accumulator = accumulator;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            Subscriber<? super T> subscriber = this.downstream;
            T t2 = this.value;
            // A null stored value means no item has arrived yet, so the first item seeds it.
            // Example with addition over 1, 2, 3: emits 1, then 3, then 6.
            if (t2 != null) {
                T result;
                try {
                    // A null from the combiner counts as a failure, just like a thrown exception.
                    result = (T) ObjectHelper.requireNonNull(this.accumulator.apply(t2, t), "The value returned by the accumulator is null");
                } catch (Throwable th) {
                    // Fatal errors are rethrown. Other errors cancel the upstream before being
                    // sent downstream, since the source could otherwise keep sending.
                    Exceptions.throwIfFatal(th);
                    this.upstream.cancel();
                    onError(th);
                    return;
                }
                this.value = result;
                subscriber.onNext(result);
                return;
            }
            this.value = t;
            subscriber.onNext(t);
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                // An error after termination cannot reach the subscriber, so it goes to the global
                // RxJava error handler instead.
                RxJavaPlugins.onError(th);
            } else {
                this.done = true;
                this.downstream.onError(th);
            }
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            this.downstream.onComplete();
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
