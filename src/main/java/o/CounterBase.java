/*
 * BaseEntry subtype that adds a thread-safe integer counter starting at zero.
 */
package o;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterBase extends BaseEntry {
    public final AtomicInteger counter = new AtomicInteger();

    CounterBase() {
    }
}
