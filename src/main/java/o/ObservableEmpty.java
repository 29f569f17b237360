/*
 * Shared singleton Observable that emits nothing: each subscriber gets an empty disposable and
 * then onComplete, and as a ScalarCallable it returns null, which RxJava treats as empty in its
 * scalar shortcuts.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class ObservableEmpty extends Observable<Object> implements ScalarCallable<Object> {
    public static final Observable<Object> INSTANCE = new ObservableEmpty();

    private ObservableEmpty() {
    }

    @Override
    public final void subscribeActual(Observer<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public final Object call() {
        return null;
    }
}
