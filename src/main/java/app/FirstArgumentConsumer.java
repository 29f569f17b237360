package app;

import com.google.common.collect.ImmutableMapKeySet;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class FirstArgumentConsumer implements BiConsumer {
    private Consumer consumer;

    public FirstArgumentConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object first, Object second) {
        ImmutableMapKeySet.IconCompatParcelizer(consumer, first);
    }
}
