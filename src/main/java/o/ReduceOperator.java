package o;

import io.reactivex.internal.operators.flowable.FlowableReduce;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Folds all items into one with reducer. A single item is emitted unchanged without calling
 * reducer. An empty source completes with no value.
 */
public final class ReduceOperator<T> extends RxMaybe<T> implements RxFuseToFlowable<T> {
    private RxFlowable<T> source;
    private ThrowingBiFunction<T, T, T> reducer;

    public ReduceOperator(RxFlowable<T> source, ThrowingBiFunction<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public final void subscribeActual(RxMaybeObserver<? super T> observer) {
        this.source.subscribe(new ReduceSubscriber(observer, this.reducer));
    }

    @Override
    public final RxFlowable<T> fuseToFlowable() {
        FlowableReduce flowableReduce = new FlowableReduce(this.source, this.reducer);
        ThrowingFunction hook = RxHooks.onFlowableAssembly;
        // Applies the flowable assembly hook when one is installed.
        return hook != null ? (RxFlowable) RxHooks.applyHook(hook, flowableReduce) : flowableReduce;
    }

    static final class ReduceSubscriber<T> implements RxFlowableSubscriber<T>, RxDisposable {
        private T accumulator;
        private RxMaybeObserver<? super T> downstream;
        private boolean done;
        private ThrowingBiFunction<T, T, T> reducer;
        private RxSubscription subscription;

        ReduceSubscriber(RxMaybeObserver<? super T> downstream, ThrowingBiFunction<T, T, T> reducer) {
            this.downstream = downstream;
            this.reducer = reducer;
        }

        @Override
        public final void dispose() {
            this.subscription.cancel();
            // Setting done also makes every later signal a no-op.
            this.done = true;
        }

        @Override
        public final boolean isDisposed() {
            return this.done;
        }

        @Override
        public final void onSubscribe(RxSubscription subscription) {
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            T t2 = this.accumulator;
            // The first item seeds the accumulator without calling reducer.
            if (t2 == null) {
                this.accumulator = t;
                return;
            }
            try {
                this.accumulator = (T) NullChecks.requireNonNull(this.reducer.apply(t2, t), "The reducer returned a null value");
            } catch (Throwable error) {
                // Fatal errors are rethrown. Otherwise upstream is cancelled before the error is
                // reported, so no further items arrive.
                FatalErrors.throwIfFatal(error);
                this.subscription.cancel();
                onError(error);
            }
        }

        @Override
        public final void onError(Throwable error) {
            if (this.done) {
                // Downstream has already been terminated, so a late error goes to the global hook
                // instead.
                RxHooks.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            T t = this.accumulator;
            // An empty source leaves the accumulator null, so downstream completes without a
            // value.
            if (t != null) {
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
