package o;

/**
 * Maps each upstream item. A conditional downstream gets a conditional wrapper so its per-item
 * accept or reject answer is preserved.
 */
public final class MapOperator<T, U> extends RxUpstreamFlowable<T, U> {
    private ThrowingFunction<? super T, ? extends U> mapper;

    public MapOperator(RxFlowable<T> source, ThrowingFunction<? super T, ? extends U> function) {
        super(source);
        this.mapper = function;
    }

    @Override
    public final void subscribeActual(RxSubscriber<? super U> subscriber) {
        if (subscriber instanceof RxConditionalSubscriber) {
            this.upstream.subscribe(new ConditionalMapSubscriber((RxConditionalSubscriber) subscriber, this.mapper));
        } else {
            this.upstream.subscribe(new MapSubscriber(subscriber, this.mapper));
        }
    }

    static final class ConditionalMapSubscriber<T, U> extends RxFuseableConditionalSubscriber<T, U> {
        private ThrowingFunction<? super T, ? extends U> mapper;

        ConditionalMapSubscriber(RxConditionalSubscriber<? super U> downstream, ThrowingFunction<? super T, ? extends U> function) {
            super(downstream);
            this.mapper = function;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // In fusion mode the downstream pulls items through poll, where the mapping happens;
            // onNext(null) only signals that an item is ready.
            if (this.fusionMode != 0) {
                this.downstream.onNext(null);
                return;
            }
            U apply;
            try {
                apply = this.mapper.apply(t);
                // A null mapped value is treated as an error, because reactive streams forbid null
                // items.
                NullChecks.requireNonNull(apply, "The mapper function returned a null value.");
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
                NullChecks.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable error) {
                fail(error);
                // Returns true after a failure so the caller does not request a replacement item.
                return true;
            }
            // The downstream's accept or reject answer passes straight back upstream.
            return this.downstream.tryOnNext(apply);
        }

        @Override
        public final int requestFusion(int i) {
            // The mapper runs inside poll, so fusion is negotiated as boundary-sensitive.
            return transitiveBoundaryFusion(i);
        }

        @Override
        public final U poll() throws Exception {
            // A null from the queue means nothing is available right now. Mapper exceptions
            // propagate to the caller of poll.
            T item = this.queue.poll();
            if (item != null) {
                U apply = this.mapper.apply(item);
                NullChecks.requireNonNull(apply, "The mapper function returned a null value.");
                return apply;
            }
            return null;
        }
    }

    /**
     * Public because ObservableMapper reuses it.
     */
    public static final class MapSubscriber<T, U> extends RxFuseableSubscriber<T, U> {
        private ThrowingFunction<? super T, ? extends U> mapper;

        public MapSubscriber(RxSubscriber<? super U> downstream, ThrowingFunction<? super T, ? extends U> function) {
            super(downstream);
            this.mapper = function;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            if (this.fusionMode != 0) {
                this.downstream.onNext(null);
                return;
            }
            U apply;
            try {
                apply = this.mapper.apply(t);
                NullChecks.requireNonNull(apply, "The mapper function returned a null value.");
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
            T item = this.queue.poll();
            if (item != null) {
                U u = (U) this.mapper.apply(item);
                NullChecks.requireNonNull(u, "The mapper function returned a null value.");
                return u;
            }
            return null;
        }
    }
}
