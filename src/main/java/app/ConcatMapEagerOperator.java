package app;

import io.reactivex.internal.operators.flowable.FlowableConcatMapEager;
import io.reactivex.internal.util.ErrorMode;

/**
 * Maps each source item to an inner publisher, runs several inner publishers at once and emits
 * their results in source order.
 */
public final class ConcatMapEagerOperator<T, R> extends BaseFlowable<R> {

    private StreamPublisher<T> source;
    private MapperFunction<? super T, ? extends StreamPublisher<? extends R>> mapper;
    private int maxConcurrency;
    private int prefetch;
    private ErrorMode errorMode;

    public ConcatMapEagerOperator(
            StreamPublisher<T> source,
            MapperFunction<? super T, ? extends StreamPublisher<? extends R>> mapper,
            int maxConcurrency, int prefetch, ErrorMode errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
        this.errorMode = errorMode;
    }

    @Override
    public void subscribeActual(StreamSubscriber<? super R> to) {
        // Concurrency, prefetch and error mode reach the RxJava subscriber unchanged.
        source.subscribe(new FlowableConcatMapEager.ConcatMapEagerDelayErrorSubscriber<>(to, mapper, maxConcurrency, prefetch, errorMode));
    }
}
