/*
 * Turns a Flowable into a Maybe that succeeds with the sole item, completes empty when there is
 * none, and fails when a second item arrives. The subscriber requests everything at once and holds
 * the first item until completion. A done flag blocks signals after it terminates, and setting the
 * upstream to CANCELLED marks it disposed.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableSingle;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class ToSingleOperator<T> extends Maybe<T> implements FuseToFlowable<T> {
    private Flowable<T> source;

    public ToSingleOperator(Flowable<T> flowable) {
        this.source = flowable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new SingleElementSubscriber(observer));
    }

    @Override
    public final Flowable<T> fuseToFlowable() {
        // The fused form is RxJava's FlowableSingle with no default value and failOnEmpty false,
        // matching the Maybe's empty completion.
        Flowable flowableSingle = new FlowableSingle(this.source, null, false);
        Function assemblyHook = RxJavaPlugins.getOnFlowableAssembly();
        // onAssembly runs only when an assembly hook is installed; otherwise the operator is
        // returned as built.
        return assemblyHook != null ? (Flowable) RxJavaPlugins.onAssembly(flowableSingle) : flowableSingle;
    }

    static final class SingleElementSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        private boolean done;
        private MaybeObserver<? super T> downstream;
        private T value;
        private Subscription upstream;

        SingleElementSubscriber(MaybeObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Asks for every item, since a second one must be seen to detect the error.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // A stored value means this is a second item, so the upstream is cancelled and the
            // Maybe fails. Items 1, 2 give an IllegalArgumentException rather than success.
            if (this.value != null) {
                this.done = true;
                this.upstream.cancel();
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            this.value = t;
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                RxJavaPlugins.onError(th);
                return;
            }
            this.done = true;
            // Marking the upstream CANCELLED makes isDisposed report true once the sequence has
            // ended.
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            T t = this.value;
            // Cleared before signalling so the subscriber no longer holds the item.
            this.value = null;
            if (t != null) {
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
