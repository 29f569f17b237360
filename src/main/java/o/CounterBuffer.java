/*
 * BufferBase subclass with a public AtomicLong counter that starts at zero.
 */
package o;

import java.util.concurrent.atomic.AtomicLong;

public class CounterBuffer extends BufferBase {
    public final AtomicLong counter = new AtomicLong();

    CounterBuffer() {
    }
}
