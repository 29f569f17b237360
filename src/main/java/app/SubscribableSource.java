/*
 * Single-method contract for a source an RxJava Observer can subscribe to.
 */
package app;

import io.reactivex.Observer;

public interface SubscribableSource<T>
{
    void subscribe(final Observer<? super T> observer);
}
