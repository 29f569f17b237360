/*
 * Folds a Flowable into a Maybe by combining items pairwise with a BiFunction. The first item
 * seeds the accumulator, and each later item replaces it with reducer(accumulator, item).
 * Completion emits the accumulator through onSuccess, or plain onComplete if no item arrived. The
 * subscriber is the Disposable handed downstream, and its done flag keeps any signal that comes
 * after termination or disposal from reaching the observer. fuseToFlowable returns the library's
 * own Flowable reduce for chains that continue as a Flowable.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableReduce;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class ReduceOperator<T> extends Maybe<T> implements FuseToFlowable<T> {
    private Flowable<T> source;
    private BiFunction<T, T, T> reducer;

    public ReduceOperator(Flowable<T> source, BiFunction<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new ReduceSubscriber(observer, this.reducer));
    }

    @Override
    public final Flowable<T> fuseToFlowable() {
        FlowableReduce flowableReduce = new FlowableReduce(this.source, this.reducer);
        Function hook = RxJavaPlugins.getOnFlowableAssembly();
        return hook != null ? (Flowable) RxJavaPlugins.onAssembly(flowableReduce) : flowableReduce;
    }

    static final class ReduceSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        private T accumulator;
        private MaybeObserver<? super T> downstream;
        private boolean done;
        private BiFunction<T, T, T> reducer;
        private Subscription subscription;

        ReduceSubscriber(MaybeObserver<? super T> downstream, BiFunction<T, T, T> reducer) {
            this.downstream = downstream;
            this.reducer = reducer;
        }

        @Override
        public final void dispose() {
            this.subscription.cancel();
            // Setting done makes later onNext and onComplete calls do nothing; a late error goes
            // to RxJavaPlugins.onError instead.
            this.done = true;
        }

        @Override
        public final boolean isDisposed() {
            return this.done;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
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
            // Example with a sum reducer: items 2, 3, 4 make the accumulator 2, then 5, then 9,
            // and completion emits 9.
            if (t2 == null) {
                this.accumulator = t;
                return;
            }
            try {
                this.accumulator = ObjectHelper.requireNonNull(this.reducer.apply(t2, t), "The reducer returned a null value");
            } catch (Throwable error) {
                // Fatal errors are rethrown; other errors first cancel the upstream so no more
                // items arrive, then end the Maybe with the error.
                Exceptions.throwIfFatal(error);
                this.subscription.cancel();
                onError(error);
            }
        }

        @Override
        public final void onError(Throwable error) {
            if (this.done) {
                // The subscriber has already terminated, so the error cannot go downstream and is
                // reported to the global handler.
                RxJavaPlugins.onError(error);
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
            // A null accumulator means the source was empty, so the result is completion without a
            // value.
            if (t != null) {
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
