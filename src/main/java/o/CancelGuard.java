package o;

import java.io.Closeable;

/**
 * Closing runs the handle's onClose at most once. It is cleared after running, so a second close
 * does nothing.
 */
public final class CancelGuard implements Closeable {
    /**
     * Shared result for empty ranges. It has no handle, so closing it does nothing.
     */
    private static final CancelGuard EMPTY = new CancelGuard(new Iterators.IntIterator() {
        @Override
        public final int nextInt() {
            return 0;
        }

        @Override
        public final boolean hasNext() {
            return false;
        }
    });
    public final Closeables.Handle item;
    public final Iterators.IntIterator source;

    private CancelGuard(Iterators.IntIterator iterator) {
        this(null, iterator);
    }

    public CancelGuard(Closeables.Handle handle, Iterators.IntIterator iterator) {
        this.item = handle;
        this.source = iterator;
    }

    @Override
    public final void close() {
        if (this.item != null && this.item.onClose != null) {
            this.item.onClose.run();
            this.item.onClose = null;
        }
    }

    // Covers the values 0 .. i - 1.
    public static CancelGuard create(int i) {
        // Zero or negative counts give the shared empty guard.
        if (i <= 0) {
            return EMPTY;
        }
        i--;
        if (i < 0) {
            return EMPTY;
        }
        // After the decrement, i == 0 means create(1), which covers only the value 0.
        if (i == 0) {
            final int[] iArr = new int[]{0};
            return new CancelGuard(new ArrayIntIterator(iArr));
        }
        return new CancelGuard(new RangeIntIterator(0, i));
    }
}
