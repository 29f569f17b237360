/*
 * Observable that re-emits its source unchanged, wrapping each subscriber in a SerializedObserver
 * so its callbacks are delivered serially.
 */
package app;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.observers.SerializedObserver;
import o.DescribedObservable;

public final class WrappingObservable<T> extends DescribedObservable<T, T> {

    public WrappingObservable(Observable<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SerializedObserver<T>(observer));
    }
}
