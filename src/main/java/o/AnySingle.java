package o;

import io.reactivex.internal.operators.flowable.FlowableAny;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Emits true on the first item the predicate accepts and false if the source completes with no
 * match. A source error or a predicate exception is emitted as an error.
 */
public final class AnySingle<T> extends BaseSingle<Boolean> implements FlowableFusible<Boolean> {
    private FlowableSource<T> source;
    private ValuePredicate<? super T> predicate;

    static final class AnyObserver<T> implements StreamSubscriber<T>, DisposableResource {
        private StreamSubscription upstream;
        private ValuePredicate<? super T> predicate;
        private boolean done;
        private SingleResultObserver<? super Boolean> downstream;

        AnyObserver(SingleResultObserver<? super Boolean> downstream, ValuePredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Requests an unbounded amount, because every item has to be tested until one
                // matches.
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
                    // Fatal errors are rethrown. Any other error cancels upstream and is reported
                    // downstream; done is still false here, so onError passes it on.
                    FatalErrors.throwIfFatal(e);
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    onError(e);
                    return;
                }
                if (matched) {
                    // Set before cancelling, so any signals the upstream still sends are ignored
                    // after the result is out.
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(Boolean.TRUE);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            if (this.done) {
                // A single result can be signalled only once, so errors arriving after it go to
                // the global hook.
                RxHooks.onError(e);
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
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super Boolean> observer) {
        this.source.subscribe(new AnyObserver(observer, this.predicate));
    }

    public AnySingle(FlowableSource<T> source, ValuePredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final FlowableSource<Boolean> fuseToFlowable() {
        FlowableSource flowableAny = new FlowableAny<>(this.source, this.predicate);
        HookFunction hook = RxHooks.onFlowableAssembly;
        // The Flowable form passes through the assembly hook when one is installed.
        return hook != null ? (FlowableSource) RxHooks.apply(hook, flowableAny) : flowableAny;
    }
}
