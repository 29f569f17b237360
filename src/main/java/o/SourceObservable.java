package o;

import io.reactivex.Observable;

/**
 * Adapts an ItemSource to Observable; each subscriber goes straight to the source.
 */
public final class SourceObservable<T> extends Observable<T> {
    private ItemSource<T> source;

    public SourceObservable(ItemSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(ItemObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
