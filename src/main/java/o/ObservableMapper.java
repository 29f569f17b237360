/*
 * Maps each item of any Publisher through a ThrowingFunction by subscribing the plain
 * MapSubscriber from MapOperator, without MapOperator's conditional-subscriber branch.
 */
package o;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class ObservableMapper<T, U> extends Flowable<U> {
    private Publisher<T> source;
    private ThrowingFunction<? super T, ? extends U> mapper;

    public ObservableMapper(Publisher<T> source, ThrowingFunction<? super T, ? extends U> function) {
        this.source = source;
        this.mapper = function;
    }

    @Override
    public final void subscribeActual(Subscriber<? super U> subscriber) {
        this.source.subscribe(new MapOperator.MapSubscriber(subscriber, this.mapper));
    }
}
