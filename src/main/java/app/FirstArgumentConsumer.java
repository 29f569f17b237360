/*
 * Adapts a one-argument Consumer to the BiConsumer interface by passing on the first argument and
 * dropping the second.
 */
package app;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class FirstArgumentConsumer implements BiConsumer {
    private Consumer consumer;

    public FirstArgumentConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object first, Object second) {
        consumer.accept(first);
    }
}
