package o;

import io.reactivex.Observable;

/**
 * An Observable emitting U that also carries a description typed by T.
 */
public abstract class DescribedObservable<T, U> extends Observable<U> {
    public final ObservableDescription<T> description;

    public DescribedObservable(ObservableDescription<T> description) {
        this.description = description;
    }
}
