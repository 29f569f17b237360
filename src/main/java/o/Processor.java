package o;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Combines a Subscriber of T and a Publisher of R in one type.
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
}
