package o;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * A single shared, stateless source that completes each subscriber at once without emitting.
 */
public final class EmptyObservable extends Observable<Object> implements ScalarSupplier<Object> {
    public static final Observable<Object> INSTANCE = new EmptyObservable();

    private EmptyObservable() {
    }

    @Override
    public final void subscribeActual(StreamObserver<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public final Object call() {
        // null means there is no scalar value to emit.
        return null;
    }
}
