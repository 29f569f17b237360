/*
 * Acts as a Maybe that succeeds synchronously with its stored value on every subscription, after
 * first handing the observer an empty disposable. call() returns the same value, so callers can
 * read it without subscribing.
 */
package o;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

/**
 * Represents a constant scalar value.
 *
 * @param <T> the value type
 */
public final class ConstantValueSource<T> extends Maybe<T> implements ScalarCallable<T> {
    private T value;

    public ConstantValueSource(T value) {
        this.value = value;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(value);
    }

    @Override
    public final T call() {
        return value;
    }
}
