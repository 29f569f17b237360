package app;

public interface ValueEmitter<T, U> {
    void emit(EventObserver<? super U> observer, T t);

    boolean isEmpty();

    boolean isDisposed();

    int requestFusion(int i);

    Throwable error();
}
