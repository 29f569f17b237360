/*
 * A Single that emits the element at a zero-based index of a Flowable. If the source completes
 * first, it emits the default value instead, or fails with NoSuchElementException when there is no
 * default. Each subscription wraps the downstream observer in an ElementAtObserver, which requests
 * every item, counts items, cancels the source once the target arrives and routes the terminal
 * event. Its done flag lets only one signal go downstream. fuseToFlowable exposes the same
 * operation as a Flowable.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableElementAt;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.NoSuchElementException;
import org.reactivestreams.Subscription;

public final class FlowableElementAtSingle<T> extends Single<T> implements FuseToFlowable<T> {
    private long index;
    private T defaultValue;
    private Flowable<T> source;

    public FlowableElementAtSingle(Flowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver(observer, this.index, this.defaultValue));
    }

    @Override
    public final Flowable<T> fuseToFlowable() {
        Flowable elementAt = new FlowableElementAt(this.source, this.index, this.defaultValue, true);
        Function assemblyHook = RxJavaPlugins.getOnFlowableAssembly();
        // onAssembly is applied only when a Flowable assembly hook is registered; otherwise the
        // bare operator is returned.
        return assemblyHook != null ? RxJavaPlugins.onAssembly(elementAt) : elementAt;
    }

    static final class ElementAtObserver<T> implements FlowableSubscriber<T>, Disposable {
        private boolean done;
        private SingleObserver<? super T> downstream;
        private T fallback;
        /**
         * Counts the items already seen, starting at 0; the item whose count equals targetIndex is
         * the one emitted.
         */
        private long remaining;
        private Subscription upstream;
        private long targetIndex;

        ElementAtObserver(SingleObserver<? super T> observer, long index, T defaultValue) {
            this.downstream = observer;
            this.targetIndex = index;
            this.fallback = defaultValue;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // validate accepts only the first subscription, while upstream is still unset.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                // upstream is assigned before request, because request can deliver onNext
                // synchronously and onNext cancels through upstream.
                this.upstream = subscription;
                // Downstream gets this observer as its Disposable before any item flows, so it can
                // cancel early.
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                long seen = this.remaining;
                // For example, with targetIndex 2 and items a, b, c, counts 0 and 1 pass over a
                // and b, and count 2 emits c.
                if (seen == this.targetIndex) {
                    this.done = true;
                    // Cancelling the source and setting done keeps later items and the completion
                    // from reaching downstream.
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
                // An error that arrives after done cannot go downstream, so it is handed to the
                // global RxJava error handler.
                RxJavaPlugins.onError(error);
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
                // A null fallback means there is no default, so a source with fewer than
                // targetIndex + 1 items fails.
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
            // Returns true after dispose or any terminal event, because each of them replaces
            // upstream with the CANCELLED sentinel.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
