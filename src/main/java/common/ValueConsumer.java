package common;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Adapts a Consumer to a BiConsumer. The key is dropped, and only the value is passed to the
 * consumer.
 */
public final class ValueConsumer implements BiConsumer {
    private Consumer consumer;

    public ValueConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object key, Object value) {
        this.consumer.accept(value);
    }
}
