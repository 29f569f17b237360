/*
 * Emits a T to an Observer of U and reports emptiness, disposal, a requested fusion mode and any
 * error.
 */
package app;

import io.reactivex.Observer;

public interface ValueEmitter<T, U> {
    void emit(Observer<? super U> observer, T t);

    boolean isEmpty();

    boolean isDisposed();

    int requestFusion(int mode);

    Throwable error();
}
