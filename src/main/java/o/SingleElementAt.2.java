package o;

import io.reactivex.internal.operators.flowable.FlowableElementAt;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;

/**
 * Single that emits the source item at a zero-based index, or the default value, or an error when
 * the source ends too early.
 */
public final class SingleElementAt<T> extends BaseSingle<T> implements FlowableFusion<T> {
    private long index;
    private T defaultValue;
    private BaseFlowable<T> source;

    public SingleElementAt(BaseFlowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver(observer, this.index, this.defaultValue));
    }

    @Override
    public final BaseFlowable<T> toFlowable() {
        // Wraps the same index and default as a Flowable, passing it through the Flowable assembly
        // hook when one is installed.
        BaseFlowable readerWithView = new FlowableElementAt(this.source, this.index, this.defaultValue, true);
        AssemblyHook readerWithView2 = PluginHooks.onFlowableAssembly;
        return readerWithView2 != null ? (BaseFlowable) PluginHooks.apply(readerWithView2, readerWithView) : readerWithView;
    }

    static final class ElementAtObserver<T> implements StreamSubscriber<T>, DisposableResource {
        private boolean done;
        private SingleResultObserver<? super T> downstream;
        private T fallback;
        private long remaining;
        private UpstreamSubscription upstream;
        private long targetIndex;

        ElementAtObserver(SingleResultObserver<? super T> observer, long index, T defaultValue) {
            this.downstream = observer;
            this.targetIndex = index;
            this.fallback = defaultValue;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Requests everything, because every item before the target index must arrive to
                // be counted.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            // Items arriving after the result or an error are ignored.
            if (!this.done) {
                // Counts the items already seen. For index 2 and items a, b, c, the value goes 0,
                // 1, 2 and c is emitted.
                long seen = this.remaining;
                if (seen == this.targetIndex) {
                    this.done = true;
                    // Cancels the upstream once the target item is found, so no further items are
                    // produced.
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(t);
                    return;
                }
                this.remaining = seen + 1;
            }
        }

        @Override
        public final void onError(Throwable error) {
            if (this.done) {
                // The downstream already received a terminal event, so a late error goes to the
                // global hook instead.
                PluginHooks.onUndeliverableError(error);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(error);
        }

        @Override
        public final void onComplete() {
            this.upstream = SubscriptionHelper.CANCELLED;
            if (!this.done) {
                this.done = true;
                T obj = this.fallback;
                // With a null default, a source that ends before the index yields
                // NoSuchElementException.
                if (obj != null) {
                    this.downstream.onSuccess(obj);
                } else {
                    this.downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Also true after any terminal event, since every terminal path sets the upstream to
            // CANCELLED.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
