/*
 * Wraps a primitive int iterator and yields only the values a predicate accepts. hasNext() reads
 * ahead from the source until it finds a match and stores it in nextValue. nextInt() hands out
 * that stored value and clears the cache, so the following hasNext() searches again.
 */
package app;

import java.util.NoSuchElementException;
import java.util.PrimitiveIterator;
import java.util.function.IntPredicate;

public final class FilteredIntIterator implements PrimitiveIterator.OfInt {
    private int nextValue;

    /**
     * True while hasNextResult and nextValue describe a lookup not yet consumed, so repeated
     * hasNext() calls do not advance the source.
     */
    private boolean hasNextCached;

    private boolean hasNextResult;

    private final PrimitiveIterator.OfInt source;

    private final IntPredicate predicate;

    public FilteredIntIterator(PrimitiveIterator.OfInt source, IntPredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    // Skips source values until one passes the predicate; the result is cached until nextInt() consumes it.
    @Override
    public final boolean hasNext() {
        if (! hasNextCached) {
            do {
                if (source.hasNext()) {
                    nextValue = source.nextInt();
                    if (predicate.test(nextValue)) {
                        hasNextResult = true;
                        break;
                    }
                } else {
                    hasNextResult = false;
                    break;
                }
            } while (true);
            hasNextCached = true;
        }

        return hasNextResult;
    }

    @Override
    public final int nextInt() {
        if (!hasNextCached) {
            // Calling nextInt() without a prior hasNext() still runs the search first.
            hasNextResult = hasNext();
        }
        if (!hasNextResult) {
            throw new NoSuchElementException();
        }
        hasNextCached = false;
        return nextValue;
    }
}
