/*
 * Flowable operator that transforms each upstream item with a ThrowingFunction before passing it
 * on. Subscribing picks one of two nested subscribers: a conditional one when the downstream
 * supports tryOnNext, and a plain one otherwise. In normal mode onNext applies the mapper and
 * forwards the result. In fused mode the downstream pulls items through poll, and the mapper runs
 * there instead. A mapper that throws or returns null ends the sequence through fail.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import org.reactivestreams.Subscriber;

public final class MapOperator<T, U> extends Flowable<U> {
    protected final Flowable<T> upstream;
    private ThrowingFunction<? super T, ? extends U> mapper;

    public MapOperator(Flowable<T> source, ThrowingFunction<? super T, ? extends U> function) {
        this.upstream = source;
        this.mapper = function;
    }

    @Override
    public final void subscribeActual(Subscriber<? super U> subscriber) {
        // The conditional path lets a downstream that rejects items through tryOnNext avoid
        // spending a request on them.
        if (subscriber instanceof ConditionalSubscriber) {
            this.upstream.subscribe(new ConditionalMapSubscriber((ConditionalSubscriber) subscriber, this.mapper));
        } else {
            this.upstream.subscribe(new MapSubscriber(subscriber, this.mapper));
        }
    }

    static final class ConditionalMapSubscriber<T, U> extends BasicFuseableConditionalSubscriber<T, U> {
        private ThrowingFunction<? super T, ? extends U> mapper;

        ConditionalMapSubscriber(ConditionalSubscriber<? super U> downstream, ThrowingFunction<? super T, ? extends U> function) {
            super(downstream);
            this.mapper = function;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // In fused mode the item sits in the upstream queue; the null signal tells the
            // downstream to call poll, which maps it.
            if (this.sourceMode != NONE) {
                this.downstream.onNext(null);
                return;
            }
            U apply;
            try {
                apply = this.mapper.apply(t);
                ObjectHelper.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.downstream.onNext(apply);
        }

        @Override
        public final boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            U apply;
            try {
                apply = this.mapper.apply(t);
                ObjectHelper.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable error) {
                fail(error);
                // Returning true after fail marks the item as consumed, so the upstream does not
                // try to send a replacement.
                return true;
            }
            // The downstream's answer is passed on: false means it dropped the mapped item, and
            // the upstream may emit another without a new request.
            return this.downstream.tryOnNext(apply);
        }

        @Override
        public final int requestFusion(int i) {
            // Forwards the fusion request upstream unless the downstream asked for a thread
            // boundary; in that case it answers NONE, so the mapper does not move to the
            // consumer's thread.
            return transitiveBoundaryFusion(i);
        }

        @Override
        public final U poll() throws Exception {
            // A null item means the queue is empty for now; exceptions from the mapper or the null
            // check go to whoever called poll.
            T item = this.qs.poll();
            if (item != null) {
                U apply = this.mapper.apply(item);
                ObjectHelper.requireNonNull(apply, "The mapper function returned a null value.");
                return apply;
            }
            return null;
        }
    }

    /**
     * ObservableMapper reuses this class directly.
     */
    public static final class MapSubscriber<T, U> extends BasicFuseableSubscriber<T, U> {
        private ThrowingFunction<? super T, ? extends U> mapper;

        public MapSubscriber(Subscriber<? super U> downstream, ThrowingFunction<? super T, ? extends U> function) {
            super(downstream);
            this.mapper = function;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            if (this.sourceMode != NONE) {
                this.downstream.onNext(null);
                return;
            }
            U apply;
            try {
                apply = this.mapper.apply(t);
                ObjectHelper.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable error) {
                fail(error);
                return;
            }
            this.downstream.onNext(apply);
        }

        @Override
        public final int requestFusion(int i) {
            return transitiveBoundaryFusion(i);
        }

        @Override
        public final U poll() throws Exception {
            T item = this.qs.poll();
            if (item != null) {
                U u = this.mapper.apply(item);
                ObjectHelper.requireNonNull(u, "The mapper function returned a null value.");
                return u;
            }
            return null;
        }
    }
}
