package app;

import java.util.Spliterator;

/**
 * Holds the spliterator that a MappingConsumer.SpliteratorAssigner stores.
 */
public class SpliteratorHolder {
    public Spliterator spliterator;
}
