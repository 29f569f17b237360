package app;

import io.reactivex.Observable;

public final class WrappingObservable<T> extends UpstreamObservable<T, T> {

    public WrappingObservable(Observable<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(DownstreamObserver<? super T> observer) {
        // Every subscription wraps the downstream observer before subscribing upstream.
        source.subscribe(new WrappingObserver<T>(observer));
    }
}
