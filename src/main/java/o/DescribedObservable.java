package o;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * An Observable emitting U that also carries a source typed by T.
 */
public abstract class DescribedObservable<T, U> extends Observable<U> {
    public final ObservableSource<T> source;

    public DescribedObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
