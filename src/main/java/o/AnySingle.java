/*
 * Reduces a Flowable to a Single<Boolean> that gives true once any item passes the predicate, and
 * false if the source completes with no item passing. subscribeActual wraps each downstream
 * observer in an AnyObserver. The AnyObserver requests every item, tests the items in order, and
 * cancels the source on the first match or when the predicate throws. fuseToFlowable gives the
 * same test as a Flowable operator, for chains that stay in Flowable form.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableAny;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class AnySingle<T> extends Single<Boolean> implements FuseToFlowable<Boolean> {
    private Flowable<T> source;
    private Predicate<? super T> predicate;

    /**
     * Holds the state for one subscription; done stops a second terminal signal from reaching
     * downstream after a match, an error or a completion.
     */
    static final class AnyObserver<T> implements FlowableSubscriber<T>, Disposable {
        private Subscription upstream;
        private Predicate<? super T> predicate;
        private boolean done;
        private SingleObserver<? super Boolean> downstream;

        AnyObserver(SingleObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // validate refuses a second subscription when one is already set.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                // Downstream gets this Disposable before anything is requested, so it can dispose
                // before the first item arrives.
                this.downstream.onSubscribe(this);
                // The demand is unbounded because the answer can depend on every item up to the
                // first match.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                boolean matched = false;
                try {
                    matched = this.predicate.test(t);
                } catch (Throwable e) {
                    // Fatal errors such as VirtualMachineError are rethrown here instead of being
                    // sent downstream.
                    Exceptions.throwIfFatal(e);
                    // The source is cancelled before onError so that no further items are tested
                    // once the predicate has failed.
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    onError(e);
                    return;
                }
                if (matched) {
                    // Example: for items 1, 2, 3 with predicate x > 1, item 1 fails and item 2
                    // matches, so TRUE is sent and item 3 is never tested.
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(Boolean.TRUE);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            // A Single takes only one terminal signal, so an error that arrives after done goes to
            // the global plugin handler.
            if (this.done) {
                RxJavaPlugins.onError(e);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                this.upstream = SubscriptionHelper.CANCELLED;
                // No item matched, and an empty source also ends here, so the result is FALSE.
                this.downstream.onSuccess(Boolean.FALSE);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Disposed means the upstream field holds the CANCELLED marker, whether that came from
            // dispose, a match, an error or a completion.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final void subscribeActual(SingleObserver<? super Boolean> observer) {
        this.source.subscribe(new AnyObserver(observer, this.predicate));
    }

    public AnySingle(Flowable<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final Flowable<Boolean> fuseToFlowable() {
        Flowable flowableAny = new FlowableAny<>(this.source, this.predicate);
        Function hook = RxJavaPlugins.getOnFlowableAssembly();
        // onAssembly is called only when an assembly hook is registered; otherwise the operator is
        // returned as built.
        return hook != null ? (Flowable) RxJavaPlugins.onAssembly(flowableAny) : flowableAny;
    }
}
