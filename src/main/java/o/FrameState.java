/*
 * Value object for top, bottom, left and right edges plus enabled, index and visible flags,
 * compared by all seven fields. Builder creates instances; its edges and index default to -1 and
 * its booleans to false.
 */
package o;

public final class FrameState {

    public int top;
    public int bottom;
    public int left;
    public int right;
    public boolean enabled;
    int index;
    boolean visible;

    FrameState(boolean enabled, int index, boolean visible, int top, int bottom, int left, int right) {
        this.enabled = enabled;
        this.index = index;
        this.visible = visible;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public final static class Builder {
        public int top = -1;
        public int bottom = -1;
        public int left = -1;
        public int right = -1;
        boolean enabled;
        public int index = -1;
        public boolean visible;

        /**
         * Copies the builder's current values without resetting them, so one builder can be
         * reused; unset edges and index come through as -1.
         */
        public final FrameState build() {
            return new FrameState(enabled, index, visible, top, bottom, left, right);
        }
    }

    @Override
    public final boolean equals(Object oth) {
        if (this == oth) return true;
        if (oth == null || getClass() != oth.getClass()) {
            return false;
        }

        FrameState fr = (FrameState) oth;

        if (enabled != fr.enabled) return false;
        if (index != fr.index) return false;
        if (visible != fr.visible) return false;
        if (top != fr.top) return false;
        if (bottom != fr.bottom) return false;
        if (left != fr.left) return false;
        return right == fr.right;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier hash over the same seven fields that equals compares, so equal
        // states hash alike; booleans count as 1 or 0.
        int result = enabled ? 1 : 0;
        result = 31 * result + index;
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + top;
        result = 31 * result + bottom;
        result = 31 * result + left;
        result = 31 * result + right;
        return result;
    }
}
