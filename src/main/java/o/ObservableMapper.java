package o;

/**
 * Maps every item from source through mapper using MapOperator's MapSubscriber, without the
 * conditional-subscriber path.
 */
public final class ObservableMapper<T, U> extends RxFlowable<U> {
    private RxPublisher<T> source;
    private ThrowingFunction<? super T, ? extends U> mapper;

    public ObservableMapper(RxPublisher<T> source, ThrowingFunction<? super T, ? extends U> function) {
        this.source = source;
        this.mapper = function;
    }

    @Override
    public final void subscribeActual(RxSubscriber<? super U> subscriber) {
        this.source.subscribe(new MapOperator.MapSubscriber(subscriber, this.mapper));
    }
}
