/*
 * Holds mutable layout progress: available space, current position, directions and line bounds. It
 * also computes an integer base-2 logarithm with selectable rounding. hasMore checks the position
 * against a count read from the given state.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

import java.math.RoundingMode;

public final class LayoutState {
    public int available;
    public boolean infinite;
    public int layoutDirection;
    public int itemDirection;
    public int currentPosition;
    public boolean reverse;
    public boolean recycle = true;
    public int startLine = 0;
    public int endLine = 0;

    /**
     * Each case works from the index of the highest set bit. For x = 10 that index is 3, so FLOOR
     * gives 3 and CEILING gives 4.
     */
    public static int log2(int x, RoundingMode mode) {
        NumberChecks.checkPositive("", x);
        switch (mode) {
            case DOWN:
            case FLOOR:
                return 31 - Integer.numberOfLeadingZeros(x);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // -1257966797 is 0xB504F333, floor(sqrt(2) * 2^31): the midpoint between two powers of two
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                return 31 - leadingZeros + (((-1257966797 >>> leadingZeros) - x) >>> 31);
            case UP:
            case CEILING:
                // Subtracting one makes exact powers of two map to themselves: x = 8 gives 32 - 28
                // = 3, and x = 1 gives 32 - 32 = 0.
                return 32 - Integer.numberOfLeadingZeros(x - 1);
            case UNNECESSARY:
                boolean z = x > 0;
                // A power of two has a single set bit, so x & (x - 1) is zero only then. For
                // example, x = 8 returns 3 and x = 10 throws.
                if ((x & (x - 1)) != 0) {
                    z = false;
                }
                if (z) {
                    return 31 - Integer.numberOfLeadingZeros(x);
                }
                throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
            default:
                throw new AssertionError();
        }
    }

    /**
     * True when currentPosition lies in [0, count). The state's boolean flag picks whether count
     * is the difference of two fields or a third field.
     */
    public final boolean hasMore(RecyclerView.ResultReceiverWrapper state) {
        int i = this.currentPosition;
        return i >= 0 && i < (state.RemoteActionCompatParcelizer
                ? state.AudioAttributesImplApi21Parcelizer - state.write
                : state.AudioAttributesImplApi26Parcelizer);
    }

    @Override
    public final String toString() {
        return "LayoutState{mAvailable=" + this.available +
                ", mCurrentPosition=" + this.currentPosition +
                ", mItemDirection=" + this.itemDirection +
                ", mLayoutDirection=" + this.layoutDirection +
                ", mStartLine=" + this.startLine +
                ", mEndLine=" + this.endLine +
                '}';
    }
}
