package o;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Represents a constant scalar value.
 *
 * @param <T> the value type
 */
public final class ConstantValueSource<T> extends ValueSource<T> implements ScalarSupplier<T> {
    private T value;

    public ConstantValueSource(T value) {
        this.value = value;
    }

    @Override
    public final void subscribeActual(ValueObserver<? super T> observer) {
        // Nothing needs cancelling, so an empty disposable is handed over before the value is
        // delivered synchronously.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(value);
    }

    @Override
    public final T call() {
        return value;
    }
}
