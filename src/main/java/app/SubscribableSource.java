package app;

/**
 * Source that accepts observers of T or of any supertype of T.
 */
public interface SubscribableSource<T>
{
    void subscribe(final SourceObserver<? super T> observer);
}
