package o;

import com.annimon.stream.internal.Params;
import com.annimon.stream.iterator.PrimitiveIterator;
import com.annimon.stream.operator.IntArray;
import com.annimon.stream.operator.IntRangeClosed;

import java.io.Closeable;

/**
 * Closing runs the handle's onClose at most once. It is cleared after running, so a second close
 * does nothing.
 */
public final class CancelGuard implements Closeable {
    /**
     * Shared result for empty ranges. It has no handle, so closing it does nothing.
     */
    private static final CancelGuard EMPTY = new CancelGuard(new PrimitiveIterator.OfInt() {
        @Override
        public final int nextInt() {
            return 0;
        }

        @Override
        public final boolean hasNext() {
            return false;
        }
    });
    public final Params item;
    public final PrimitiveIterator.OfInt source;

    private CancelGuard(PrimitiveIterator.OfInt iterator) {
        this(null, iterator);
    }

    public CancelGuard(Params handle, PrimitiveIterator.OfInt iterator) {
        this.item = handle;
        this.source = iterator;
    }

    @Override
    public final void close() {
        if (this.item != null && this.item.closeHandler != null) {
            this.item.closeHandler.run();
            this.item.closeHandler = null;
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
            return new CancelGuard(new IntArray(iArr));
        }
        return new CancelGuard(new IntRangeClosed(0, i));
    }
}
