package app;

/**
 * Maps each upstream item through mapper. A null result is treated as an error, not passed
 * downstream.
 */
public final class MapObservable<T, U> extends UpstreamObservable<T, U> {
    private Mapper<? super T, ? extends U> mapper;

    static final class MapObserver<T, U> extends FuseableObserver<T, U> {
        private Mapper<? super T, ? extends U> mapper;

        MapObserver(EventObserver<? super U> observer, Mapper<? super T, ? extends U> mapper) {
            super(observer);
            this.mapper = mapper;
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }
            // In a fused mode only a signal is forwarded. The downstream pulls values through
            // poll, which applies the mapper there.
            if (this.sourceMode != 0) {
                this.downstream.onNext(null);
                return;
            }
            Object mapped;
            try {
                mapped = NullChecks.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable th) {
                // A mapper failure goes to fail, and the return skips the onNext.
                fail(th);
                return;
            }
            this.downstream.onNext((U) mapped);
        }

        @Override
        public final int requestMode(int mode) {
            return requestUpstreamMode(mode);
        }

        @Override
        public final U poll() throws Exception {
            Object value = this.queue.poll();
            // A null from the queue means it is empty. It is returned without calling the mapper.
            if (value != null) {
                return NullChecks.requireNonNull(this.mapper.apply((T) value), "The mapper function returned a null value.");
            }
            return null;
        }
    }

    public MapObservable(EventSource<T> source, Mapper<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(EventObserver<? super U> observer) {
        source.subscribe(new MapObserver(observer, this.mapper));
    }
}
