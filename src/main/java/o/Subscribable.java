/*
 * A contract for anything a Reactive Streams Subscriber can subscribe to.
 */
package o;

import org.reactivestreams.Subscriber;

public interface Subscribable<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
