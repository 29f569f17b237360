package o;

import com.annimon.stream.internal.Params;
import com.annimon.stream.iterator.PrimitiveIterator;
import com.annimon.stream.operator.IntArray;
import com.annimon.stream.operator.IntRangeClosed;

import java.io.Closeable;

/**
 * Closing runs the params' close handler at most once. It is cleared after running, so a second
 * close does nothing.
 */
public final class IntStream implements Closeable {
    /**
     * Shared result for empty ranges. It has no params, so closing it does nothing.
     */
    private static final IntStream EMPTY = new IntStream(new PrimitiveIterator.OfInt() {
        @Override
        public final int nextInt() {
            return 0;
        }

        @Override
        public final boolean hasNext() {
            return false;
        }
    });
    public final Params params;
    public final PrimitiveIterator.OfInt iterator;

    private IntStream(PrimitiveIterator.OfInt iterator) {
        this(null, iterator);
    }

    public IntStream(Params params, PrimitiveIterator.OfInt iterator) {
        this.params = params;
        this.iterator = iterator;
    }

    @Override
    public final void close() {
        if (this.params != null && this.params.closeHandler != null) {
            this.params.closeHandler.run();
            this.params.closeHandler = null;
        }
    }

    // Covers the values 0 .. i - 1.
    public static IntStream create(int i) {
        // Zero or negative counts give the shared empty stream.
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
            return new IntStream(new IntArray(iArr));
        }
        return new IntStream(new IntRangeClosed(0, i));
    }
}
