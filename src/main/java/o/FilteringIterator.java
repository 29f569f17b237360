package o;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

/**
 * Wraps another {@link Iterator} and only yields the elements that pass a filter.
 *
 * @param <T> The kind of input.
 */
public final class FilteringIterator<T> implements Iterator<T> {
    private final Predicate<? super T> predicate;
    private final Iterator<? extends T> source;

    /**
     * nextItem holds the element fetched ahead. nextSet records that hasNext already fetched it,
     * so repeated hasNext calls consume nothing more.
     */
    private T nextItem;
    private boolean nextSet;
    private boolean hasNextValue;

    /**
     * Constructs a wrapper for the given {@link Iterator}.
     *
     * @param source    The elements to filter.
     * @param predicate Decides which elements are returned.
     */
    public FilteringIterator(
            final Iterator<? extends T> source,
            final Predicate<? super T> predicate
    ) {
        this.source = source;
        this.predicate = predicate;
    }

    /**
     * Pulls from the source until an element passes or the source runs out. Rejected elements are
     * consumed and lost.
     */
    @Override
    public final boolean hasNext() {
        if (!nextSet) {
            do {
                if (source.hasNext()) {
                    nextItem = source.next();
                    hasNextValue = predicate.test(nextItem);
                } else {
                    hasNextValue = false;
                    break;
                }
            } while (!hasNextValue);
            nextSet = true;
        }

        return hasNextValue;
    }

    @Override
    public final T next() {
        if (!nextSet) {
            hasNextValue = hasNext();
        }

        if (!hasNextValue) {
            throw new NoSuchElementException();
        }

        // Cleared so that the next hasNext fetches a new element.
        nextSet = false;
        return nextItem;
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException Always thrown.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
