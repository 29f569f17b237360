/*
 * Adapts a source publisher into a Flowable that, on each subscription, builds a
 * FlowableConcatMapEagerPublisher from the stored source, mapper, concurrency limit, prefetch
 * amount and error mode, then subscribes the caller to it. The constructor sets the fields, and
 * only subscribeActual reads them.
 */
package app;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableConcatMapEagerPublisher;
import io.reactivex.internal.util.ErrorMode;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class ConcatMapEagerOperator<T, R> extends Flowable<R> {

    private Publisher<T> source;
    private Function<? super T, ? extends Publisher<? extends R>> mapper;
    private int maxConcurrency;
    private int prefetch;
    private ErrorMode errorMode;

    public ConcatMapEagerOperator(
            Publisher<T> source,
            Function<? super T, ? extends Publisher<? extends R>> mapper,
            int maxConcurrency, int prefetch, ErrorMode errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
        this.errorMode = errorMode;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> to) {
        // A new operator object is created per subscriber, so nothing here is shared between
        // subscriptions.
        new FlowableConcatMapEagerPublisher<>(source, mapper, maxConcurrency, prefetch, errorMode).subscribe(to);
    }
}
