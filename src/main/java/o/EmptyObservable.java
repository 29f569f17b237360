/*
 * A shared Observable that only hands each observer a NEVER disposable and then signals nothing:
 * no values, no completion, no error.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyObservable extends Observable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyObservable();

    private EmptyObservable() {
    }

    @Override
    public final void subscribeActual(final Observer<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
