package o;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Wraps another {@link Iterator} and maps each of its elements.
 *
 * @param <T> The kind of input.
 * @param <R> The kind of output.
 */
public final class MappingIterator<T, R> implements Iterator<R> {
    private final Function<? super T, ? extends R> mapper;
    private final Iterator<? extends T> iterator;

    /**
     * Constructs a wrapper for the given {@link Iterator}.
     *
     * @param iterator The elements to map.
     * @param mapper   Transforms each element of {@code iterator}.
     */
    public MappingIterator(
            final Iterator<? extends T> iterator,
            final Function<? super T, ? extends R> mapper) {
        this.iterator = iterator;
        this.mapper = mapper;
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    /**
     * Calls the mapper once per element, at the moment it is requested. When the source is
     * exhausted, its NoSuchElementException passes through.
     */
    @Override
    public final R next() {
        return mapper.apply(iterator.next());
    }
}
